package com.zenderex.app.analytics

import events.AnalyticsEvent

// Collects the handler's event stream and passes each matching event to the action.
internal suspend fun AnalyticsEventsHandler.addHandlerBlock6(action: suspend (AnalyticsEvent) -> Unit) {
    // Suspends for as long as the event stream keeps emitting.
    CollectWrapper6(eventBus().events())
        .collect(ActionCollector(action))
}
