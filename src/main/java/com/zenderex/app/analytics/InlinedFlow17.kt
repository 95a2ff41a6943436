/*
 * Wraps a source flow, and each collect call routes its values through a new
 * InlinedFlowCollector17 before they reach the caller's collector.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InlinedFlow17(
    private val source: Flow<Any>,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(InlinedFlowCollector17(collector))
    }
}
