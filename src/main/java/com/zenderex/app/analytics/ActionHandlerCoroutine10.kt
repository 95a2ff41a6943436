package com.zenderex.app.analytics

import events.AnalyticsEvent

// Runs the action for every job search page impression on the handler's event stream.
class ActionHandlerCoroutine10(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit
) {
    suspend fun invokeSuspend() {
        val flow = handler.eventBus.events()
        // Suspends until the event stream completes. Only job search page impressions reach the
        // action.
        FilteredFlow10(flow).collect(ActionFlowCollector10(action))
    }
}
