/*
 * Forwards only AnalyticsEventC values to the downstream collector and drops all others.
 */
package com.zenderex.app.analytics

import N2.AnalyticsEventC
import kotlinx.coroutines.flow.FlowCollector

class InlinedFlowCollector19(
    private val downstream: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Subclasses of AnalyticsEventC also pass this check.
        if (value is AnalyticsEventC) {
            downstream.emit(value)
        }
    }
}
