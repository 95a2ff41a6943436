/*
 * Feeds each eventBus event that InlinedFlow17 passes to action, suspending until collection ends.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

suspend fun AnalyticsEventsHandler.inlinedAddHandler17(action: suspend (AnalyticsEvent) -> Unit) {
    InlinedFlow17(eventBus.events()).collect(InlinedActionCollector17(action))
}
