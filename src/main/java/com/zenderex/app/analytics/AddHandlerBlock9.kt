/*
 * Runs the action for each ApplyConfirmationSimilarJobClickEvent coming from the handler's event
 * bus.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent

internal suspend fun AnalyticsEventsHandler.addHandlerBlock9(
    action: suspend (AnalyticsEvent) -> Unit
) {
    // Suspends until the bus flow completes, with FilteredCollector9 screening each value before
    // ActionCollector9 receives it.
    CollectWrapper9(eventBus.events())
        .collect(ActionCollector9(action))
}
