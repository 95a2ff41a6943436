/*
 * Presents an AnalyticsEvent flow as a Flow of AnalyticsEvent2 by passing each upstream value
 * through AnalyticsEvent2FilterCollector.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import events.AnalyticsEvent2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AnalyticsEvent2Flow(
    private val flow: Flow<AnalyticsEvent>,
) : Flow<AnalyticsEvent2> {
    override suspend fun collect(collector: FlowCollector<AnalyticsEvent2>) {
        // Suspends until the upstream flow completes or collection is cancelled.
        flow.collect(AnalyticsEvent2FilterCollector(collector))
    }
}
