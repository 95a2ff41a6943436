/*
 * Lets a suspend AnalyticsEvent action act as a collector of untyped flow values.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector9(
    private val action: suspend (AnalyticsEvent) -> Unit
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A null value or one that is not an AnalyticsEvent makes this cast throw.
        action(value as AnalyticsEvent)
    }
}
