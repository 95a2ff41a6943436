/*
 * Collects the handler's event bus and runs action on each
 * MyJobsApplyStartedJobsPageImpressionEvent, suspending meanwhile.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

suspend fun AnalyticsEventsHandler.inlinedAddHandler20(action: suspend AnalyticsEvent.() -> Unit) {
    // The filter runs before the cast, so the cast only sees values that passed the filter.
    FilteredFlow20(eventBus.events()).collect(InlinedActionCollector20(action))
}
