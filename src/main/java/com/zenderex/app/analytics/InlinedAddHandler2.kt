/*
 * Collects the handler's event bus and runs action on each SimilarJobClickedEvent, suspending
 * while that collection lasts.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

suspend fun AnalyticsEventsHandler.inlinedAddHandler2(action: suspend AnalyticsEvent.() -> Unit) {
    // The filter runs before the cast, so the cast only sees values that passed the filter.
    FilteredFlow2(eventBus.events()).collect(InlinedActionCollector2(action))
}
