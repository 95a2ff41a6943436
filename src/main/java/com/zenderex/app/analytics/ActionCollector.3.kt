package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts a suspending lambda to FlowCollector, so each emitted event goes to it.
 */
internal class ActionCollector(
    private val action: suspend (AnalyticsEvent) -> Unit,
) : FlowCollector<AnalyticsEvent> {
    override suspend fun emit(value: AnalyticsEvent) {
        action(value)
    }
}
