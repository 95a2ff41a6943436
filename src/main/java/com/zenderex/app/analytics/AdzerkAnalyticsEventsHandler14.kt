/*
 * Lets the receiver's card apply-start handler be used as a suspend function value; invoke
 * forwards each event and ignores the result.
 */
package com.zenderex.app.analytics

import jobapply.CardApplyStartEvent

internal class AdzerkAnalyticsEventsHandler14(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (CardApplyStartEvent) -> Unit {

    suspend fun dispatchJobApplyStartEvent(
        event: CardApplyStartEvent
    ): Any = receiver.handleJobApplyStartEvent(event)

    override suspend fun invoke(event: CardApplyStartEvent) {
        dispatchJobApplyStartEvent(event)
    }
}
