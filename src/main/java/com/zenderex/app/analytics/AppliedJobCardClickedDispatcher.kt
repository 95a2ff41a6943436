/*
 * Passes each applied job card click event straight on to the receiver, with no filtering or
 * change of its own.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.applyhistory.AppliedJobCardClickedEvent

/**
 * Implements the suspend function type, so an instance can stand wherever an event action is
 * expected.
 */
internal class AppliedJobCardClickedDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (AppliedJobCardClickedEvent) -> Unit {
    override suspend operator fun invoke(event: AppliedJobCardClickedEvent) =
        dispatchAppliedJobCardClickedEvent(event)

    private suspend fun dispatchAppliedJobCardClickedEvent(event: AppliedJobCardClickedEvent) {
        receiver.handleAppliedJobCardClickedEvent(event)
    }
}
