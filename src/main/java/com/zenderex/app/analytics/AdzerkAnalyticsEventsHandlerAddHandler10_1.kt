/*
 * Filters a flow of nullable analytics events down to SimilarJobsPageImpressionEvent values. Each
 * collect collects the upstream again, through a type-checking collector wrapped around the
 * downstream one; nothing runs until collect is called.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.impression.SimilarJobsPageImpressionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class AdzerkAnalyticsEventsHandlerAddHandler10_1(
    private val upstream: Flow<AnalyticsEvent?>
) : Flow<SimilarJobsPageImpressionEvent> {
    public override suspend fun collect(collector: FlowCollector<
            SimilarJobsPageImpressionEvent>) {

        upstream.collect(AdzerkAnalyticsEventsHandlerAddHandler10_1_2(collector))
    }
}
