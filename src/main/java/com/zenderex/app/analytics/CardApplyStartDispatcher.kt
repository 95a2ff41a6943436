/*
 * Relays each card apply start event to the receiver without filtering, so every invocation makes
 * exactly one call to handleCardApplyStartEvent.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent

internal class CardApplyStartDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (CardApplyStartEvent) -> Unit {
    override suspend operator fun invoke(event: CardApplyStartEvent) =
        dispatchCardApplyStartEvent(event)

    private suspend fun dispatchCardApplyStartEvent(event: CardApplyStartEvent) {
        receiver.handleCardApplyStartEvent(event)
    }
}
