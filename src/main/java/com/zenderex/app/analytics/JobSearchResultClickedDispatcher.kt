/*
 * Forwards each search result card click event to the receiver; being a suspend function of that
 * event, an instance fits as the action for addJobSearchResultHandler.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobsearchresult.JobSearchResultCardClickedEvent

internal class JobSearchResultClickedDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (JobSearchResultCardClickedEvent) -> Unit {
    override suspend operator fun invoke(event: JobSearchResultCardClickedEvent) =
        dispatchJobSearchResultClickedEvent(event)

    private suspend fun dispatchJobSearchResultClickedEvent(event: JobSearchResultCardClickedEvent) {
        receiver.handleJobSearchResultClickedEvent(event)
    }
}
