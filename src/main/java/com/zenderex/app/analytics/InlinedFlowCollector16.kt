/*
 * Forwards only RecommendedJobsNotificationPageImpressionEvent values to the downstream collector
 * and drops every other value without error.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.RecommendedJobsNotificationPageImpressionEvent
import kotlinx.coroutines.flow.FlowCollector

class InlinedFlowCollector16(
    private val downstream: FlowCollector<Any>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // The is check also passes subclasses of this event type.
        if (value is RecommendedJobsNotificationPageImpressionEvent) {
            downstream.emit(value)
        }
    }
}
