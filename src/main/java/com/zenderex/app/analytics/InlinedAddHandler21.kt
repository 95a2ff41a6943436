/*
 * Collects the handler's event bus and runs action on each HistoryTrackingSource event, suspending
 * while collecting.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

suspend fun AnalyticsEventsHandler.inlinedAddHandler21(action: suspend AnalyticsEvent.() -> Unit) {
    // The filter runs before the cast, so the cast only sees values that passed the filter.
    FilteredFlow21(eventBus.events()).collect(InlinedActionCollector21(action))
}
