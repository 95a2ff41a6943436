package com.zenderex.app.analytics

import I2.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector(
    private val action: suspend (AnalyticsEvent) -> Unit
) : FlowCollector<AnalyticsEvent> {
    
    override suspend fun emit(value: AnalyticsEvent) {
        // Runs in the collecting coroutine; if action throws, collection stops.
        action(value)
    }
}
