/*
 * Streams every event from the handler's event bus through AddHandlerFlowCollector10 to action,
 * suspending until collection ends.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.addHandler10(
    handler: AnalyticsEventsHandler,
    action: suspend (AnalyticsEvent) -> Unit,
) {
    AddHandlerFlowCollector10(handler.eventBus().events())
        .collect(AddHandlerActionCollector10(action))
}
