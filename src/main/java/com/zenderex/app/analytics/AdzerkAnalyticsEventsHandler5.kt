/*
 * Wraps the receiver's applied-job card click handler as a suspend function value; invoke
 * delegates to the dispatch method, which passes the event on and returns Any.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.applyhistory.AppliedJobCardClickedEvent

internal class AdzerkAnalyticsEventsHandler5(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (AppliedJobCardClickedEvent) -> Unit {

    suspend fun dispatchAppliedJobCardClickedEvent(
        event: AppliedJobCardClickedEvent
    ): Any = receiver.handleAppliedJobCardClickedEvent(event)

    override suspend fun invoke(event: AppliedJobCardClickedEvent) {
        dispatchAppliedJobCardClickedEvent(event)
    }
}
