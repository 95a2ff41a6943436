/*
 * Collects the handler's event bus through FilteredFlow13, whose TypeFilterCollector13 decides
 * which values reach ActionCollector13 and so the action.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

class ActionCollectJob13(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        handler.eventBus.events()
            .let { FilteredFlow13(it) }
            .collect(ActionCollector13(action))
    }
}
