/*
 * Exposes an AnalyticsEvent flow as a Flow of JobViewEvent by passing upstream values through
 * JobViewFilterCollector on each collection.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.JobViewEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JobViewFlow(
    private val flow: Flow<AnalyticsEvent>,
) : Flow<JobViewEvent> {
    override suspend fun collect(collector: FlowCollector<JobViewEvent>) {
        // Suspends until the upstream flow completes or collection is cancelled.
        flow.collect(JobViewFilterCollector(collector))
    }
}
