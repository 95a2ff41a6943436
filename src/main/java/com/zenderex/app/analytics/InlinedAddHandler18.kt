/*
 * Feeds each eventBus event that InlinedFlow18 passes to action, suspending until collection ends.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

suspend fun AnalyticsEventsHandler.inlinedAddHandler18(action: suspend (AnalyticsEvent) -> Unit) {
    InlinedFlow18(eventBus.events()).collect(InlinedActionCollector18(action))
}
