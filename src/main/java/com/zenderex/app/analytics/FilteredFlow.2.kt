package com.zenderex.app.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(private val source: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Every collect call wraps the caller's collector in a new filtering collector.
        source.collect(FilteredFlowCollector(collector))
    }
}
