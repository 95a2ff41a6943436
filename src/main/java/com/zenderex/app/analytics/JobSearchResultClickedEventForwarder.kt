/*
 * Forwards job search result card click events to the handler as they are, suspending the caller
 * until the handler's method returns.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobsearchresult.JobSearchResultCardClickedEvent

internal class JobSearchResultClickedEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardJobSearchResultClickedEvent(event: JobSearchResultCardClickedEvent,) {
        handler.handleJobSearchResultClickedEvent(event)
    }
}
