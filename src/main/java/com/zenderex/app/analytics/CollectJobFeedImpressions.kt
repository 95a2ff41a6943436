package com.zenderex.app.analytics

import events.AnalyticsEvent
import jobfeed.JobFeedPageImpressionEvent
import kotlinx.coroutines.flow.filterIsInstance

suspend fun AnalyticsEventsHandler.collectJobFeedImpressions(action: suspend (AnalyticsEvent) -> Unit) {
    // Only JobFeedPageImpressionEvent instances reach the action; every other event type is
    // dropped.
    eventsBus.events().filterIsInstance<JobFeedPageImpressionEvent>().collect(ActionCollector(action))
}
