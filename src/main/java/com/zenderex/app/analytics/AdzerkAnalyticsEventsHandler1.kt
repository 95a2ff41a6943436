/*
 * Wraps the receiver's job-feed card click handling as a suspend function value; invoke forwards
 * each event through the dispatch method and discards the returned result.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobfeed.JobFeedCardClickedEvent as JobClickedEvent

internal class AdzerkAnalyticsEventsHandler1(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (JobClickedEvent) -> Unit {
    suspend fun dispatchJobClickedEvent(
        event: JobClickedEvent
    ): Any = receiver.handleJobClickedEvent(event)

    override suspend fun invoke(event: JobClickedEvent) {
        dispatchJobClickedEvent(event)
    }
}
