/*
 * Forwards only SimilarJobsPageImpressionEvent values downstream; null and every other value are
 * dropped without calling downstream, so FilteredFlow11 collectors see nothing else.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.FlowCollector
import com.zenderex.app.analytics.events.jobs.impression.SimilarJobsPageImpressionEvent

class FilteredFlowCollector11(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is SimilarJobsPageImpressionEvent) downstream.emit(value)
    }
}
