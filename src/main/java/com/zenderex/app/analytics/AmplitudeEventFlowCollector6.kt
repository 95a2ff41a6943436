/*
 * Filters a flow: emit passes only ApplyCompleteEvent values on to the wrapped collector and drops
 * every other value without error.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobapply.ApplyCompleteEvent
import kotlinx.coroutines.flow.FlowCollector

class AmplitudeEventFlowCollector6(
    private val collector: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is ApplyCompleteEvent) {
            collector.emit(value)
        }
    }
}
