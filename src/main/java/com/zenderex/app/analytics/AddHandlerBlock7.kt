/*
 * Runs the action for each SimilarJobClickedEvent coming from the handler's event bus.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

internal suspend fun AnalyticsEventsHandler.addHandlerBlock7(
    action: suspend (AnalyticsEvent) -> Unit
) {
    // Suspends until the bus flow completes, with FilteredCollector7 screening each value before
    // ActionCollector7 receives it.
    CollectWrapper7(eventBus.events())
        .collect(ActionCollector7(action))
}
