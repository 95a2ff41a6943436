/*
 * Wraps an upstream flow so that every downstream collector is placed inside a FilteredCollector8.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CollectWrapper8(
    private val upstream: Flow<Any?>
) : Flow<Any?> {

    override suspend fun collect(action: FlowCollector<Any?>) {
        // Each collect call starts a new collection of the upstream flow.
        upstream.collect(FilteredCollector8(action))
    }
}
