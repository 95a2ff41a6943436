/*
 * Flow view of a source that passes on only job page impressions, filtering each event through a
 * JobPageImpressionCollector on every collection.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredFlow(
    private val source: Flow<AnalyticsEvent>,
) : Flow<AnalyticsEvent> {
    
    override suspend fun collect(collector: FlowCollector<AnalyticsEvent>) {
        // sorgente di dati che emette solo eventi filtrati
        source.collect(JobPageImpressionCollector(collector))
    }
}
