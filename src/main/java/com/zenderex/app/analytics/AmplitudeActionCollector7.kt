/*
 * Adapts a suspend action into a FlowCollector: emit casts each value to AnalyticsEvent, which
 * throws ClassCastException for any other type, then runs the action.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

class AmplitudeActionCollector7(
    private val action: suspend (AnalyticsEvent) -> Unit,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        invokeAction(value as AnalyticsEvent)
    }

    suspend fun invokeAction(analyticsEvent: AnalyticsEvent) {
        action(analyticsEvent)
    }
}
