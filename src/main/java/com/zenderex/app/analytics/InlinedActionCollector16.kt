/*
 * Adapts a suspending AnalyticsEvent action into a FlowCollector that accepts values of type Any.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

class InlinedActionCollector16(
    private val action: suspend (AnalyticsEvent) -> Unit,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // A value that is not an AnalyticsEvent throws ClassCastException here.
        action(value as AnalyticsEvent)
    }
}
