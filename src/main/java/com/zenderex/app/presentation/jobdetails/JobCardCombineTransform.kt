/*
 * Emits the combined pairs as one map; on duplicate keys the later pair wins, so [(k, x), (k, y)]
 * gives {k=y}.
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.FlowCollector

internal class JobCardCombineTransform {
    suspend operator fun invoke(collector: FlowCollector<Map<*, *>>, values: Array<Pair<*, *>>) {
        collector.emit(
            values.toMap()
        )
    }
}
