package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

class AddHandler3(
    private val outer: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        
      // Only AdPlacement values reach action; this suspends until upstream completes or is
      // cancelled.
      AddHandler3Flow(outer.repository().events()).collect(
          AddHandler3ActionCollector(action)
        )
    }
}
