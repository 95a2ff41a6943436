/*
 * Forwards each apply complete event to the receiver's matching handler unchanged, suspending
 * until that handler returns.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobapply.ApplyCompleteEvent

internal class ApplyCompleteDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (ApplyCompleteEvent) -> Unit {
    override suspend operator fun invoke(event: ApplyCompleteEvent) =
        dispatchApplyCompleteEvent(event)

    private suspend fun dispatchApplyCompleteEvent(event: ApplyCompleteEvent) {
        receiver.handleApplyCompleteEvent(event)
    }
}
