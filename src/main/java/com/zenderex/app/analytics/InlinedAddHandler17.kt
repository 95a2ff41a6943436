package com.zenderex.app.analytics

import I2.AnalyticsEvent

/**
 * Suspends until eventBus.events completes, fails or the caller is cancelled.
 */
suspend fun AnalyticsEventsHandler.inlinedAddHandler17(action: suspend (AnalyticsEvent) -> Unit) {
    InlinedFlow17(eventBus.events).collect(InlinedActionCollector17(action))
}
