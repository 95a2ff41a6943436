/*
 * Runs the given action on each job feed page impression event from the handler's event bus,
 * passed in through an ActionCollector.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.impression.JobFeedPageImpressionEvent
import kotlinx.coroutines.flow.filterIsInstance

suspend fun AnalyticsEventsHandler.collectJobFeedImpressions(action: suspend (AnalyticsEvent) -> Unit) {
    // Other event types are dropped, and collect suspends the caller until the flow completes or
    // the coroutine is cancelled.
    eventBus.events().filterIsInstance<JobFeedPageImpressionEvent>().collect(ActionCollector(action))
}
