/*
 * Forwards only JobFeedCardClickedEvent values, imported under the alias JobClickedEvent,
 * downstream; null and every other value are dropped without calling downstream.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobfeed.JobFeedCardClickedEvent as JobClickedEvent
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is JobClickedEvent) downstream.emit(value)
    }
}
