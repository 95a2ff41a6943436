/*
 * Wraps a source flow; each collect re-collects the source through FilteredFlowCollector10, so
 * only its accepted values arrive.
 */
package com.zenderex.app.analytics

class FilteredFlow10(private val source: kotlinx.coroutines.flow.Flow<Any?>) :
    kotlinx.coroutines.flow.Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        source.collect(FilteredFlowCollector10(collector))
    }

}
