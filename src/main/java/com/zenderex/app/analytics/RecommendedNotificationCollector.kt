/*
 * Wraps an event flow so its collectors receive only recommended-jobs notification job-click
 * events.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecommendedNotificationCollector(
  private val upstream: Flow<AnalyticsEvent>
) : Flow<AnalyticsEvent> {
  /**
   * Each collect call starts a fresh upstream collection through a new filter.
   */
  override suspend fun collect(collector: FlowCollector<AnalyticsEvent>) {
    upstream.collect(RecommendedNotificationFilter(collector))
  }
}
