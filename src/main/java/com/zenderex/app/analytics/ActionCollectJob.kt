/*
 * Feeds events from the handler's event bus through FilteredFlow, then hands each value that gets
 * through to the action via ActionCollector.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

class ActionCollectJob(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        handler.eventBus.events()
            .let { FilteredFlow(it) }
            .collect(ActionCollector(action))
    }
}
