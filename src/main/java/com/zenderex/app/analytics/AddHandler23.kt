/*
 * Feeds the handler's bus events through an inline type filter into a collector that hands each
 * matching event to the action. The bus flow is fetched once per collectEvents call and collected
 * in the caller's coroutine, so the call returns only when that flow completes or throws.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.jobs.impression.ApplyCompletedJobsPageImpressionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes the bus events of one type on to the action.
internal class AddHandler23(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit
) {
    suspend fun collectEvents() {
        val events = handler.eventBus.events()
        val ApplyCompletedJobsPageImpressionEvent = object : Flow<ApplyCompletedJobsPageImpressionEvent> {
            override suspend fun collect(collector: FlowCollector<ApplyCompletedJobsPageImpressionEvent>) {
                events.collect { event ->
                    if (event is ApplyCompletedJobsPageImpressionEvent) collector.emit(event)
                }
            }
        }
        ApplyCompletedJobsPageImpressionEvent.collect(ActionCollector(action))
    }

    /**
     * The action is awaited for each event before the next one is collected, so a slow action
     * holds up the bus collection.
     */
    private class ActionCollector(
        private val action: suspend (AnalyticsEvent) -> Unit
    ) : FlowCollector<ApplyCompletedJobsPageImpressionEvent> {
        override suspend fun emit(value: ApplyCompletedJobsPageImpressionEvent) { action(value) }
    }
}
