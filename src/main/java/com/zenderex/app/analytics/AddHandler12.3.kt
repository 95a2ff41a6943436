package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands every event that AnalyticsEventGate lets through to action, in the order they arrive.
 */
internal class AddHandler12(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    /**
     * Suspends for as long as the collection runs, and the next event waits until action returns.
     */
    suspend fun run() {
        AnalyticsEventGate(
            source = handler.eventBus().events(),
        ).collect(
            object : FlowCollector<AnalyticsEvent> {
                override suspend fun emit(value: AnalyticsEvent) {
                    action(value)
                }
            }
        )
    }
}
