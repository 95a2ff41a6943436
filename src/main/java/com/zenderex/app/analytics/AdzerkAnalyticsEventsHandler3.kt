/*
 * Presents the receiver's job-search-result card click handler as a suspend
 * (JobSearchResultCardClickedEvent) -> Unit; the dispatch method forwards the event unchanged and
 * returns the receiver's result typed as Any, which invoke discards.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobsearchresult.JobSearchResultCardClickedEvent

internal class AdzerkAnalyticsEventsHandler3(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (JobSearchResultCardClickedEvent) -> Unit {
    suspend fun dispatchJobSearchResultClickedEvent(
        event: JobSearchResultCardClickedEvent
    ): Any = receiver.handleJobSearchResultClickedEvent(event)

    override suspend fun invoke(event: JobSearchResultCardClickedEvent) {
        dispatchJobSearchResultClickedEvent(event)
    }
}
