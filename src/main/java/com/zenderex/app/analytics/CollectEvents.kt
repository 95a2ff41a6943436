package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.filter

/**
 * Still suspends for as long as the bus flow runs, though nothing is delivered.
 */
suspend fun AnalyticsEventsHandler.collectEvents(action: suspend (AnalyticsEvent) -> Unit) {
    // No event passes this handler's filter, so the action is never invoked.
    eventBus.events().filter { false }.collect(ActionCollector(action))
}
