/*
 * Wraps a suspend callback as a FlowCollector of AnalyticsEvent2, calling it once for each emitted
 * event.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent2
import kotlinx.coroutines.flow.FlowCollector

class AnalyticsEvent2ActionCollector(
    private val action: suspend (AnalyticsEvent2) -> Unit,
) : FlowCollector<AnalyticsEvent2> {
    override suspend fun emit(value: AnalyticsEvent2) = action(value)
}
