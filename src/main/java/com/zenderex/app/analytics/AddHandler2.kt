/*
 * Filters the owner's analytics event stream down to job-details click events and runs a suspend
 * action on each. The extracting flow does no buffering: it relays the upstream collection through
 * an emitter that type-checks each event. Matching events go straight to the collector that
 * invokes the action. Events of other types are discarded without stopping the stream.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the owner's event stream and passes every [JobDetailsClickedEvent] to [action].
 */
class AddHandler2(
    private val owner: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    suspend operator fun invoke() {
        // A collector of the wider AnalyticsEvent type is accepted by the narrower flow because
        // FlowCollector is contravariant in its type parameter.
        AddHandler2ImplExtract(owner.eventBus.events()).collect(AddHandler2ImplInvoke(action))
    }

    private class AddHandler2ImplExtract(
        private val upstream: Flow<AnalyticsEvent>,
    ) : Flow<JobDetailsClickedEvent> {
        override suspend fun collect(collector: FlowCollector<JobDetailsClickedEvent>) {
            upstream.collect(AddHandler2ExtractEmitter(collector))
        }
    }

    private class AddHandler2ExtractEmitter(
        private val downstream: FlowCollector<JobDetailsClickedEvent>,
    ) : FlowCollector<AnalyticsEvent> {
        override suspend fun emit(value: AnalyticsEvent) {
            // The safe cast yields null for other types, and the elvis return drops them.
            val item = value as? JobDetailsClickedEvent ?: return
            downstream.emit(item)
        }
    }

    private class AddHandler2ImplInvoke(
        private val action: suspend (AnalyticsEvent) -> Unit,
    ) : FlowCollector<AnalyticsEvent> {
        override suspend fun emit(value: AnalyticsEvent) {
            action(value)
        }
    }
}
