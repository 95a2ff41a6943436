/*
 * Runs the action for each JobDetailsClickedEvent coming from the handler's event bus.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

internal suspend fun AnalyticsEventsHandler.addHandlerBlock8(
    action: suspend (AnalyticsEvent) -> Unit
) {
    // Suspends until the bus flow completes, with FilteredCollector8 screening each value before
    // ActionCollector8 receives it.
    CollectWrapper8(eventBus.events())
        .collect(ActionCollector8(action))
}
