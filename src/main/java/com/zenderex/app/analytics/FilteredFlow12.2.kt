package com.zenderex.app.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow12(private val upstream: Flow<Any?>) : Flow<Any?> {
    /**
     * Every collect call wraps the given collector anew, so the filter applies to each collection
     * separately.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) =
        upstream.collect(TypeFilterCollector12(collector))
}
