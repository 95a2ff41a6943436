package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

class AddHandler4(
    private val outer: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        
      // Only Command values reach action; this suspends until upstream completes or is cancelled.
      AddHandler4Flow(outer.repository().events()).collect(
          AddHandler4ActionCollector(action)
        )
    }
}
