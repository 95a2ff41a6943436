/*
 * Passes only apply-confirmation similar-jobs impression events on to the downstream collector.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.impression.ApplyConfirmationSimilarJobsImpressionEvent as ApplyConfirmationSimilarJobsEvent
import kotlinx.coroutines.flow.FlowCollector

class ApplyConfirmationFilter(
  private val downstream: FlowCollector<AnalyticsEvent>
) : FlowCollector<AnalyticsEvent> {
  override suspend fun emit(value: AnalyticsEvent) {
    // Matches through the import alias, so subtypes pass as well, and every other event is
    // silently dropped.
    if (value is ApplyConfirmationSimilarJobsEvent) {
      downstream.emit(value)
    }
  }
}
