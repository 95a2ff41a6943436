/*
 * Merges several flows of key-value pairs into a stream of maps. combineInternal waits until every
 * flow has emitted once, then on each new emission passes the latest pair from each flow, in array
 * order, to JobCardCombineTransform. The suppression lets this file call that internal routine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

private class JobCardCombinedFlow(
    private val flows: Array<Flow<Pair<*, *>>>,
) : Flow<Map<*, *>> {
    override suspend fun collect(collector: FlowCollector<Map<*, *>>) {
        // Same internal combine routine that the public combine operators delegate to
        collector.combineInternal(
            flows = flows,
            arrayFactory = JobCardValuesFactory(flows),
            transform = { values -> JobCardCombineTransform()(this, values) },
        )
    }
}
