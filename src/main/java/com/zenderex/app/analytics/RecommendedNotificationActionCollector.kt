/*
 * Turns a suspending callback into a flow collector for analytics events.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

class RecommendedNotificationActionCollector(
  private val action: suspend (AnalyticsEvent) -> Unit
) : FlowCollector<AnalyticsEvent> {
  suspend fun invokeAction(value: AnalyticsEvent) {
    action(value)
  }

  /**
   * Suspends until the callback finishes, so the next emission waits for it.
   */
  override suspend fun emit(value: AnalyticsEvent) {
    invokeAction(value)
  }
}
