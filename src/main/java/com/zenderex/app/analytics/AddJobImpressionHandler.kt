package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.JobPageImpressionEvent
import kotlinx.coroutines.flow.filterIsInstance

// Forwards every job impression event from the shared events flow to the action.
internal suspend fun AnalyticsEventsHandler.addJobImpressionHandler(
    action: suspend (JobPageImpressionEvent) -> Unit
) {
    // Other event types are skipped; this call stays suspended for as long as the flow keeps
    // emitting.
    eventBus.events()
        .filterIsInstance<JobPageImpressionEvent>()
        .collect(ActionCollector(action))
}
