/*
 * Forwards only the JobViewEvent values from an AnalyticsEvent stream to the wrapped collector and
 * drops all other events.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.JobViewEvent
import kotlinx.coroutines.flow.FlowCollector

class JobViewFilterCollector(
    private val collector: FlowCollector<JobViewEvent>,
) : FlowCollector<AnalyticsEvent> {
    override suspend fun emit(value: AnalyticsEvent) {
        // The is-check smart-casts value, so no explicit cast is needed.
        if (value is JobViewEvent) collector.emit(value)
    }
}
