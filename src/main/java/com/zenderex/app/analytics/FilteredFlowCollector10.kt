/*
 * Forwards only JobSearchPageImpressionEvent values downstream; null and every other value are
 * dropped without calling downstream, so FilteredFlow10 collectors see nothing else.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.JobSearchPageImpressionEvent

class FilteredFlowCollector10(private val downstream: kotlinx.coroutines.flow.FlowCollector<Any?>) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is JobSearchPageImpressionEvent) downstream.emit(value)
    }
}
