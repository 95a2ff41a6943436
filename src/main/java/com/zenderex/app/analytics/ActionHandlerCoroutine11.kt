package com.zenderex.app.analytics

import events.AnalyticsEvent

// Runs the action for every similar jobs page impression on the handler's event stream.
class ActionHandlerCoroutine11(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit
) {
    suspend fun invokeSuspend() {
        val flow = handler.eventBus.events()
        // Suspends until the event stream completes. Only similar jobs page impressions reach the
        // action.
        FilteredFlow11(flow).collect(ActionFlowCollector11(action))
    }
}
