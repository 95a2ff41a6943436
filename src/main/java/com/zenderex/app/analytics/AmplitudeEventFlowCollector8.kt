/*
 * Filters a flow: emit passes only AnalyticsEventFilter values, the aliased UnsaveJobEvent type,
 * to the wrapped collector and drops all others.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.UnsaveJobEvent as AnalyticsEventFilter
import kotlinx.coroutines.flow.FlowCollector

class AmplitudeEventFlowCollector8(
    private val collector: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is AnalyticsEventFilter) {
            collector.emit(value)
        }
    }
}
