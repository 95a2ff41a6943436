/*
 * Runs action for each JobFeedPageImpressionEvent on the handler's event bus; the class also hands
 * events to action, but reads them from the repository through AddHandler12Flow.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.addHandler12(
    handler: AnalyticsEventsHandler,
    action: suspend (AnalyticsEvent) -> Unit,
) {
    AddHandlerFlowCollector12(handler.eventBus().events())
        .collect(AddHandlerActionCollector12(action))
}

class AddHandler12(
    private val outer: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit
) {
    /**
     * Suspends the caller until the repository's event flow completes or the caller is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        
      AddHandler12Flow(
        upstream = outer.repository().events()
      ).collect(ActionFlowCollector12(action))
    }
}
