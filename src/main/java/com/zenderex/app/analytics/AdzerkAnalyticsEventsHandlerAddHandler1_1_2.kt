/*
 * Forwards a value to the wrapped downstream collector only when it is a job-feed card click
 * event; nulls and other event types are skipped without error, so the upstream keeps emitting.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.jobfeed.JobFeedCardClickedEvent as JobClickedEvent
import kotlinx.coroutines.flow.FlowCollector

// Passes on only events of the handled type.
public class AdzerkAnalyticsEventsHandlerAddHandler1_1_2(
    private val `$this_collect`: FlowCollector<JobClickedEvent>
) : FlowCollector<AnalyticsEvent?> {
    public override suspend fun emit(`value`: AnalyticsEvent?) {
        if (value is JobClickedEvent) (`$this_collect`.emit(value as JobClickedEvent))
    }
}
