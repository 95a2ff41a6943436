package com.zenderex.app.analytics

import kotlinx.coroutines.flow.FlowCollector

class AddHandler4(private val adPlacement: AdPlacement, private val action: suspend (AnalyticsEvent) -> Unit,) {
    /**
     * Forwards every event unfiltered; run suspends until the flow ends or the calling coroutine
     * is cancelled.
     */
    suspend fun run() = adPlacement
            .eventBus()
            .events()
            .collect(ActionCollector(action))

    class ActionCollector(private val action: suspend (AnalyticsEvent) -> Unit) : FlowCollector<AnalyticsEvent> {
        override suspend fun emit(value: AnalyticsEvent) {
            handleEvent(value)
        }

        private suspend fun handleEvent(event: AnalyticsEvent) {
            action(event)
        }
    }
}
