/*
 * Passes only recommended-jobs notification job-click events on to the downstream collector.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.recommendedjobsnotification.RecommendedJobsNotificationJobClickEvent
import kotlinx.coroutines.flow.FlowCollector

class RecommendedNotificationFilter(
  private val downstream: FlowCollector<AnalyticsEvent>
) : FlowCollector<AnalyticsEvent> {
  override suspend fun emit(value: AnalyticsEvent) {
    // Subtypes of the click event also pass, and every other event is silently dropped.
    if (value is RecommendedJobsNotificationJobClickEvent) {
      downstream.emit(value)
    }
  }
}
