/*
 * Connects the handler's event bus to an action: invoke collects the bus events through
 * AmplitudeEventFlow6 and suspends until that flow completes or is cancelled.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope

class AmplitudeActionHandler6(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        AmplitudeEventFlow6(handler.eventBus.events()).collect(
            AmplitudeActionCollector6(action),
        )
    }
}
