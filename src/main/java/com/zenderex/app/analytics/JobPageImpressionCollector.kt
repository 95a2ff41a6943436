/*
 * Sits between a source flow and its real collector, forwarding JobPageImpressionEvent values and
 * dropping every other event.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.impression.JobPageImpressionEvent
import kotlinx.coroutines.flow.FlowCollector

internal class JobPageImpressionCollector(
    private val downstream: FlowCollector<AnalyticsEvent>,
) : FlowCollector<AnalyticsEvent> {
    
    override suspend fun emit(value: AnalyticsEvent) {
        // mezzo intermedio per filtrare solo JobPageImpressionEvent
        if (value is JobPageImpressionEvent) {
            // Runs in the source's emit call, so slow downstream work suspends the source.
            downstream.emit(value)
        }
    }
}
