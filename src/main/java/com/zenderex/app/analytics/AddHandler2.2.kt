package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

class AddHandler2(
    private val outer: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        
      // Only CardApplyStartEvent values reach action; this suspends until upstream completes or is
      // cancelled.
      AddHandler2Flow(outer.repository().events()).collect(
          AddHandler2ActionCollector(action)
        )
    }
}
