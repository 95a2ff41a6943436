/*
 * Feeds events from the handler's event bus through FilteredFlow12, then hands each value that
 * gets through to the action via ActionCollector12.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

class ActionCollectJob12(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        handler.eventBus.events()
            .let { FilteredFlow12(it) }
            .collect(ActionCollector12(action))
    }
}
