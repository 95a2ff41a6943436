/*
 * Bridges the handler's event bus to a suspend action. The bus flow is wrapped in an anonymous
 * type-check filter, then collected with a private collector that calls the action once per
 * matching event. collectEvents suspends until the bus flow ends.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.impression.InProgressJobsPageImpressionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes the bus events of one type on to the action.
internal class AddHandler22(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit
) {
    suspend fun collectEvents() {
        val events = handler.eventBus.events()
        // Nothing is read from the bus until the last step collects this wrapper, and events of
        // other types never reach the action.
        val InProgressJobsPageImpressionEvent = object : Flow<InProgressJobsPageImpressionEvent> {
            override suspend fun collect(collector: FlowCollector<InProgressJobsPageImpressionEvent>) {
                events.collect { event ->
                    if (event is InProgressJobsPageImpressionEvent) collector.emit(event)
                }
            }
        }
        InProgressJobsPageImpressionEvent.collect(ActionCollector(action))
    }

    private class ActionCollector(
        private val action: suspend (AnalyticsEvent) -> Unit
    ) : FlowCollector<InProgressJobsPageImpressionEvent> {
        override suspend fun emit(value: InProgressJobsPageImpressionEvent) { action(value) }
    }
}
