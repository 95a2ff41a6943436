package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the event stream completes, and a throwing action stops all further events.
 */
suspend fun CoroutineScope.addHandler12(
    handler: AnalyticsEventsHandler,
    action: suspend (AnalyticsEvent) -> Unit,
) {
    AddHandlerFlowCollector12(handler.eventBus().events())
        .collect(AddHandlerActionCollector12(action))
}
