/*
 * Runs a receiver-style suspend action on each emitted value after casting that value to
 * AnalyticsEvent.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

class InlinedActionCollector20(private val action: suspend AnalyticsEvent.() -> Unit) : FlowCollector<Any?> {
    suspend fun invokeAction(event: AnalyticsEvent) {
        // The event is passed as the action's receiver.
        action(event)
    }

    override suspend fun emit(value: Any?) {
        // The cast throws for null or a non-AnalyticsEvent value, and that exception propagates
        // out of emit.
        invokeAction(value as AnalyticsEvent)
    }
}
