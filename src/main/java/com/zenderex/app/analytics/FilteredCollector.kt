/*
 * Wraps a collector and forwards only JobFeedCardClickedEvent values, imported as JobClickedEvent,
 * silently dropping every other value.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobfeed.JobFeedCardClickedEvent as JobClickedEvent
import kotlinx.coroutines.flow.FlowCollector

// Passes on only job-clicked events.
class FilteredCollector(private val downstream: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is JobClickedEvent) {
            downstream.emit(value)
        }
    }
}
