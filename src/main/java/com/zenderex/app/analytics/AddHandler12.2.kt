package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

class AddHandler12(
    private val outer: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        
      // Suspends until the events flow completes or the calling coroutine is cancelled.
      AddHandler12Flow(
        upstream = outer.repository().events()
      ).collect(ActionFlowCollector12(action))
    }
}
