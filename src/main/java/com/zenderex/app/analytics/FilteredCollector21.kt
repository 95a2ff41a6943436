/*
 * Forwards to downstream only values that are HistoryTrackingSource, the alias imported above for
 * MyJobsApplyCompletedJobsPageImpressionEvent.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.MyJobsApplyCompletedJobsPageImpressionEvent as HistoryTrackingSource
import kotlinx.coroutines.flow.FlowCollector

class FilteredCollector21(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    /**
     * The alias only renames the import, so this checks against that imported event class.
     */
    override suspend fun emit(value: Any?) { if (value is HistoryTrackingSource) downstream.emit(value) }
}
