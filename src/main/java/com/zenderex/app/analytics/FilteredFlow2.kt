/*
 * Wraps an upstream flow so each collection sees only SimilarJobClickedEvent values, through
 * FilteredCollector2.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow2(private val upstream: Flow<Any?>) : Flow<Any?> {
    /**
     * Every collect call builds its own filtering collector, so no state is shared between
     * collections.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) { upstream.collect(FilteredCollector2(collector)) }
}
