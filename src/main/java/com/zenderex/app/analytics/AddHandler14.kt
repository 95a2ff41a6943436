/*
 * Picks the card-apply-start events out of the owner's analytics stream and hands each one to a
 * suspend callback. invoke wraps the bus flow in a filtering flow whose emitter casts every
 * incoming event and forwards only matches. A second collector then calls the action. Bus, emitter
 * and action run in one coroutine, so each action call ends before the next event is forwarded.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the owner's event stream and passes every [CardApplyStartEvent] to [action].
 */
class AddHandler14(
    private val owner: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    suspend operator fun invoke() {
        // Suspends for as long as the bus flow keeps emitting, and an exception thrown by action
        // propagates out of this call.
        AddHandler14ImplExtract(owner.eventBus.events()).collect(AddHandler14ImplInvoke(action))
    }

    private class AddHandler14ImplExtract(
        private val upstream: Flow<AnalyticsEvent>,
    ) : Flow<CardApplyStartEvent> {
        override suspend fun collect(collector: FlowCollector<CardApplyStartEvent>) {
            upstream.collect(AddHandler14ExtractEmitter(collector))
        }
    }

    private class AddHandler14ExtractEmitter(
        private val downstream: FlowCollector<CardApplyStartEvent>,
    ) : FlowCollector<AnalyticsEvent> {
        override suspend fun emit(value: AnalyticsEvent) {
            // An event of any other type returns here and is skipped, so collection goes on.
            val item = value as? CardApplyStartEvent ?: return
            downstream.emit(item)
        }
    }

    private class AddHandler14ImplInvoke(
        private val action: suspend (AnalyticsEvent) -> Unit,
    ) : FlowCollector<AnalyticsEvent> {
        override suspend fun emit(value: AnalyticsEvent) {
            action(value)
        }
    }
}
