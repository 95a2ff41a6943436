/*
 * Wraps an upstream flow so that collectors receive only the values FilteredCollector20 lets
 * through.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow20(private val upstream: Flow<Any?>) : Flow<Any?> {
    /**
     * Every collect call builds its own filtering collector, so no state is shared between
     * collections.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) { upstream.collect(FilteredCollector20(collector)) }
}
