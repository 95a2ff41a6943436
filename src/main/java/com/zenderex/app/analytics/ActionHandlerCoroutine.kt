package com.zenderex.app.analytics

import events.AnalyticsEvent

// Runs the action for every job click event on the handler's event stream.
class ActionHandlerCoroutine(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit
) {
    suspend fun invokeSuspend() {
        val flow = handler.getEventBus().getEvents()
        // Suspends until the event stream completes. Only job click events reach the action.
        FilteredFlow(flow).collect(ActionFlowCollector(action))
    }
}
