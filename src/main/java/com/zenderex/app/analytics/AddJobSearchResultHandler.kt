package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobsearchresult.JobSearchResultCardClickedEvent
import kotlinx.coroutines.flow.filterIsInstance

// Forwards every job search result click event from the shared events flow to the action.
internal suspend fun AnalyticsEventsHandler.addJobSearchResultHandler(
    action: suspend (JobSearchResultCardClickedEvent) -> Unit
) {
    // Each matching event is handled to completion before the next; the call returns only when the
    // flow ends or is cancelled.
    eventBus.events()
        .filterIsInstance<JobSearchResultCardClickedEvent>()
        .collect(ActionCollector(action))
}
