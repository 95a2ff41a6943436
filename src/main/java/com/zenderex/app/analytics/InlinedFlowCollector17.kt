/*
 * Forwards only AnalyticsEventB values to the downstream collector and drops all others.
 */
package com.zenderex.app.analytics

import N2.AnalyticsEventB
import kotlinx.coroutines.flow.FlowCollector

class InlinedFlowCollector17(
    private val downstream: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Subclasses of AnalyticsEventB also pass this check.
        if (value is AnalyticsEventB) {
            downstream.emit(value)
        }
    }
}
