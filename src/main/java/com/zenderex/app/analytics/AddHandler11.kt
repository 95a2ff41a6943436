/*
 * Runs action for each JobSearchPageImpressionEvent on the handler's event bus, suspending the
 * caller while the bus is collected.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.addHandler11(
    handler: AnalyticsEventsHandler,
    action: suspend (AnalyticsEvent) -> Unit,
) {
    AddHandlerFlowCollector11(handler.eventBus.events())
        .collect(AddHandlerActionCollector11(action))
}
