/*
 * Forwards each apply start event to the receiver unchanged; nothing catches here, so any error
 * the receiver throws reaches the caller.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent

internal class ApplyStartDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (ApplyStartEvent) -> Unit {
    override suspend operator fun invoke(event: ApplyStartEvent) = dispatchApplyStartEvent(event)

    private suspend fun dispatchApplyStartEvent(event: ApplyStartEvent) {
        receiver.handleApplyStartEvent(event)
    }
}
