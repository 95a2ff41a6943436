/*
 * Forwards only MyJobsApplyStartedJobsPageImpressionEvent values to the wrapped downstream
 * collector and ignores everything else.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.MyJobsApplyStartedJobsPageImpressionEvent
import kotlinx.coroutines.flow.FlowCollector

class FilteredCollector20(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    /**
     * Null and other event types fail the is check, so they never reach downstream.
     */
    override suspend fun emit(value: Any?) { if (value is MyJobsApplyStartedJobsPageImpressionEvent) downstream.emit(value) }
}
