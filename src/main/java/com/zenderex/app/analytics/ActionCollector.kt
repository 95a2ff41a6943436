/*
 * Adapts a suspend action into a FlowCollector, so each collected event goes straight to it.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector<T : AnalyticsEvent>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
