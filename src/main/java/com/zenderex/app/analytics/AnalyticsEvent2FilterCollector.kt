/*
 * Forwards only the AnalyticsEvent2 values from an AnalyticsEvent stream to a downstream
 * collector.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import events.AnalyticsEvent2
import kotlinx.coroutines.flow.FlowCollector

class AnalyticsEvent2FilterCollector(
    private val collector: FlowCollector<AnalyticsEvent2>,
) : FlowCollector<AnalyticsEvent> {
    override suspend fun emit(value: AnalyticsEvent) {
        // Other event types are dropped without error, and the is-check smart-casts value for the
        // downstream call.
        if (value is AnalyticsEvent2) collector.emit(value)
    }
}
