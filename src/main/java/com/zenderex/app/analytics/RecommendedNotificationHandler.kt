/*
 * Runs a callback on each recommended-jobs notification job-click event from the bus, suspending
 * while it collects.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

suspend fun AnalyticsEventsHandler.recommendedNotificationHandler(
  action: suspend (AnalyticsEvent) -> Unit
) {
  RecommendedNotificationCollector(eventBus.events())
    .collect(RecommendedNotificationActionCollector(action))
}
