package com.zenderex.app.analytics

import analyticsevents.AnalyticsEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the owner's event stream; no event is ever passed on to [action].
 */
class AddHandler4(
    private val owner: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    /**
     * Suspends until the event stream completes or fails, even though action is never called.
     */
    suspend operator fun invoke() {
        AddHandler4ImplExtract(owner.eventBus.events).collect(AddHandler4ImplInvoke(action))
    }

    private class AddHandler4ImplExtract(
        private val upstream: Flow<AnalyticsEvent>,
    ) : Flow<Nothing> {
        override suspend fun collect(collector: FlowCollector<Nothing>) {
            upstream.collect(AddHandler4ExtractEmitter(collector))
        }
    }

    private class AddHandler4ExtractEmitter(
        private val downstream: FlowCollector<Nothing>,
    ) : FlowCollector<AnalyticsEvent> {
        override suspend fun emit(value: AnalyticsEvent) {
            // Every event is dropped; nothing reaches the downstream collector.
        }
    }

    private class AddHandler4ImplInvoke(
        private val action: suspend (AnalyticsEvent) -> Unit,
    ) : FlowCollector<AnalyticsEvent> {
        /**
         * Never reached, because the narrowed flow emits nothing.
         */
        override suspend fun emit(value: AnalyticsEvent) {
            action(value)
        }
    }
}

// Passes the matching events from the handler's event stream to the action.
suspend fun AnalyticsEventsHandler.addHandler4(event: suspend (AnalyticsEvent)->Unit) {
    AddHandler4Flow(
        source = eventBus().events()
    ).collect(AddHandler4ActionCollector(event))
}
