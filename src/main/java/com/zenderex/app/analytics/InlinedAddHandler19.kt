/*
 * Feeds each eventBus event that InlinedFlow19 passes to action, suspending until collection ends.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

suspend fun AnalyticsEventsHandler.inlinedAddHandler19(action: suspend (AnalyticsEvent) -> Unit) {
    InlinedFlow19(eventBus.events()).collect(InlinedActionCollector19(action))
}
