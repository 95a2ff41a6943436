package com.zenderex.app.analytics

import applyevents.CardApplyStartEvent
import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class AddHandler14(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    companion object {
        private class CardApplyStartFilter(
            private val collector: FlowCollector<AnalyticsEvent>,
        ) : FlowCollector<AnalyticsEvent> {
            override suspend fun emit(value: AnalyticsEvent) {
                // The is check also passes subtypes of CardApplyStartEvent. Every other event is
                // dropped without notice.
                if (value is CardApplyStartEvent) {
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
            CardApplyStartFilter(
                object : FlowCollector<AnalyticsEvent> {
                    override suspend fun emit(value: AnalyticsEvent) {
                        action(value)
                    }
                }
            )
        )
    }
}
