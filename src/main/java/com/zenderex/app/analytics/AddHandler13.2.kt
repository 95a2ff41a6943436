package com.zenderex.app.analytics

import applyevents.ApplyStartEvent
import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class AddHandler13(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    companion object {
        private class ApplyStartFilter(
            private val collector: FlowCollector<AnalyticsEvent>,
        ) : FlowCollector<AnalyticsEvent> {
            override suspend fun emit(value: AnalyticsEvent) {
                // The is check also passes subtypes of ApplyStartEvent. Every other event is
                // dropped without notice.
                if (value is ApplyStartEvent) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Suspends while the bus is collected. action runs once for each matching event, and the next
     * event is not taken until it returns.
     */
    suspend fun run() {
        handler.eventBus().events().collect(
            ApplyStartFilter(
                object : FlowCollector<AnalyticsEvent> {
                    override suspend fun emit(value: AnalyticsEvent) {
                        action(value)
                    }
                }
            )
        )
    }
}
