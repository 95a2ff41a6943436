/*
 * Exposes the receiver's job-feed page impression handling as a suspend
 * (JobFeedPageImpressionEvent) -> Unit value; invoke calls dispatchJobFeedPageImpressionEvent,
 * which returns the receiver's result as Any, then discards it.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.JobFeedPageImpressionEvent

internal class AdzerkAnalyticsEventsHandler12(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (JobFeedPageImpressionEvent) -> Unit {
    suspend fun dispatchJobFeedPageImpressionEvent(
        event: JobFeedPageImpressionEvent
    ): Any = receiver.handleJobFeedPageImpressionEvent(event)

    override suspend fun invoke(event: JobFeedPageImpressionEvent) {
        dispatchJobFeedPageImpressionEvent(event)
    }
}
