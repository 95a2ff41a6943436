/*
 * Runs a suspend action for each job-search-result card click found on the owner's analytics event
 * stream. The extracting flow forwards the upstream collection to an emitter that keeps only
 * events of that click type. The invoking collector then passes each kept event to the action. All
 * steps run sequentially in the caller's coroutine, so a slow action holds back delivery of later
 * events.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.jobsearchresult.JobSearchResultCardClickedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the owner's event stream and passes every [JobSearchResultCardClickedEvent] to [action].
 */
class AddHandler3(
    private val owner: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    suspend operator fun invoke() {
        // Returns only once the upstream flow completes or fails, or the calling coroutine is
        // cancelled.
        AddHandler3ImplExtract(owner.eventBus.events()).collect(AddHandler3ImplInvoke(action))
    }

    private class AddHandler3ImplExtract(
        private val upstream: Flow<AnalyticsEvent>,
    ) : Flow<JobSearchResultCardClickedEvent> {
        override suspend fun collect(collector: FlowCollector<JobSearchResultCardClickedEvent>) {
            upstream.collect(AddHandler3ExtractEmitter(collector))
        }
    }

    private class AddHandler3ExtractEmitter(
        private val downstream: FlowCollector<JobSearchResultCardClickedEvent>,
    ) : FlowCollector<AnalyticsEvent> {
        override suspend fun emit(value: AnalyticsEvent) {
            // Any event that is not a card click is skipped here and never reaches the action.
            val item = value as? JobSearchResultCardClickedEvent ?: return
            downstream.emit(item)
        }
    }

    private class AddHandler3ImplInvoke(
        private val action: suspend (AnalyticsEvent) -> Unit,
    ) : FlowCollector<AnalyticsEvent> {
        override suspend fun emit(value: AnalyticsEvent) {
            action(value)
        }
    }
}
