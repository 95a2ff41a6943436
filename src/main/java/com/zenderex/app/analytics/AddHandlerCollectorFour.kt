/*
 * Runs a suspending action for each ApplyCompleteEvent from the owner's event bus. The bus flow is
 * wrapped in a type-checking flow, and a collector casts each passing value and calls the action.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyCompleteEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Collects the owner's events of one type and hands each one to the action.
class AddHandlerCollectorFour(
    private val owner: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit
) {
    /**
     * Does not return while the bus flow keeps emitting; it ends only when that flow completes or
     * the caller's coroutine is cancelled.
     */
    suspend fun collectActions() {
        val sharedFlow = owner.eventBus.events()
        FilteredFlow(sharedFlow).collect(ActionCollector(action))
    }

    // Passes on only the events of the handled type.
    private class FilteredFlow(private val upstream: Flow<Any>) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            upstream.collect(FilteredCollector(collector))
        }

        private class FilteredCollector(private val downstream: FlowCollector<Any>) : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Values failing this check are dropped here and never reach the action, with
                // nothing buffered.
                if (value is ApplyCompleteEvent) {
                    downstream.emit(value)
                }
            }
        }
    }

    private class ActionCollector(private val action: suspend (AnalyticsEvent) -> Unit) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            // The cast holds only if ApplyCompleteEvent is an AnalyticsEvent; otherwise it throws
            // ClassCastException.
            action(value as AnalyticsEvent)
        }
    }
}
