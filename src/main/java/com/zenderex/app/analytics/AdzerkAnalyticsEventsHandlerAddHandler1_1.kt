/*
 * Narrows a flow of nullable analytics events to job-feed card click events only; each collect
 * subscribes to the upstream through a filtering collector that forwards matches to the given
 * collector.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.jobfeed.JobFeedCardClickedEvent as JobClickedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class AdzerkAnalyticsEventsHandlerAddHandler1_1(
    private val upstream: Flow<AnalyticsEvent?>
) : Flow<JobClickedEvent> {
    public override suspend fun collect(collector: FlowCollector<JobClickedEvent>) {

        upstream.collect(AdzerkAnalyticsEventsHandlerAddHandler1_1_2(collector))
    }
}
