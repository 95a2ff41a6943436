package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

class ActionFlowCollector(private val action: suspend (AnalyticsEvent) -> Unit) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        // Any value that is not an AnalyticsEvent, null included, throws ClassCastException.
        action(value as AnalyticsEvent)
    }
}
