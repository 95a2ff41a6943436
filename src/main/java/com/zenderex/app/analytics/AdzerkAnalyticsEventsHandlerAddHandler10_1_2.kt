/*
 * Sits between the nullable event flow and a downstream collector of
 * SimilarJobsPageImpressionEvent. Nulls and events of any other type fail the is check and are
 * dropped silently, without ending the collection.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.impression.SimilarJobsPageImpressionEvent
import kotlinx.coroutines.flow.FlowCollector

// Passes on only events of the handled type.
public class AdzerkAnalyticsEventsHandlerAddHandler10_1_2(
    private val `$this_collect`: FlowCollector<SimilarJobsPageImpressionEvent>
) : FlowCollector<AnalyticsEvent?> {
    public override suspend fun emit(`value`: AnalyticsEvent?) {
        if (value is SimilarJobsPageImpressionEvent)
            (`$this_collect`.emit(value as SimilarJobsPageImpressionEvent))
    }
}
