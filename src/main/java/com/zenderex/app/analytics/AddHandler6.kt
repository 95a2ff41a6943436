package com.zenderex.app.analytics

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

class AddHandler6(private val adPlacement: AdPlacement, private val action: suspend (AnalyticsEvent) -> Unit,) {
    /**
     * Only SimilarJobClickedEvent instances reach action; every other event is dropped before
     * collection.
     */
    suspend fun run() = adPlacement
            .eventBus()
            .events()
            .filter { it is SimilarJobClickedEvent }
            .collect(ActionCollector(action))

    class ActionCollector(private val action: suspend (AnalyticsEvent) -> Unit) : FlowCollector<AnalyticsEvent> {
        // Events are handled one at a time: the next waits until action returns.
        override suspend fun emit(value: AnalyticsEvent) {
            handleEvent(value)
        }

        private suspend fun handleEvent(event: AnalyticsEvent) {
            action(event)
        }
    }
}
