package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector(private val action: suspend (AnalyticsEvent) -> Unit) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Precondition: value must be an AnalyticsEvent, so null or anything else throws here.
        action(value as AnalyticsEvent)
    }
}
