/*
 * Narrows a flow of analytics events to one subtype, so downstream collectors get typed values
 * without casting.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.applyconfirmation.ApplyConfirmationSimilarJobClickEvent
import events.AnalyticsEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Lets only the events of one type through from the upstream flow.
internal class ApplyConfirmationClickFilter(
    private val upstream: Flow<AnalyticsEvent>
) : Flow<ApplyConfirmationSimilarJobClickEvent> {
    /**
     * The upstream is collected again on every call, and events of other types are skipped.
     */
    override suspend fun collect(collector: FlowCollector<ApplyConfirmationSimilarJobClickEvent>) {
        upstream.collect { event ->
            if (event is ApplyConfirmationSimilarJobClickEvent) collector.emit(event)
        }
    }
}
