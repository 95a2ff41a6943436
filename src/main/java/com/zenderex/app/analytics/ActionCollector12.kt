/*
 * Hands each emitted value to the action; a null or non-AnalyticsEvent value makes the cast throw
 * instead.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

class ActionCollector12(private val action: suspend (AnalyticsEvent) -> Unit) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = action(value as AnalyticsEvent)

}
