/*
 * Suspends while collecting the handler's bus, running action only on job page impressions.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

internal suspend fun AnalyticsEventsHandler.collectJobPageImpressions(
    action: suspend (AnalyticsEvent) -> Unit
) {
    val source = FilteredFlow(eventBus.eventFlow)
    source.collect(ActionCollector(action))
}
