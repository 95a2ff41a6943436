/*
 * Feeds each eventBus event that InlinedFlow16 passes to action, suspending until collection ends.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

suspend fun AnalyticsEventsHandler.inlinedAddHandler16(action: suspend (AnalyticsEvent) -> Unit) {
    InlinedFlow16(eventBus.events()).collect(InlinedActionCollector16(action))
}
