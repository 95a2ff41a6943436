/*
 * Runs action on analytics events from the handler's event bus. The top-level function keeps
 * RecommendedJobsNotificationPageImpressionEvent values, while AddHandler13.run wraps an
 * action-calling collector in ApplyStartFilter to keep ApplyStartEvent values.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent
import kotlinx.coroutines.flow.FlowCollector

suspend fun CoroutineScope.addHandler13(
    handler: AnalyticsEventsHandler,
    action: suspend (AnalyticsEvent) -> Unit,
) {
    AddHandlerFlowCollector13(handler.eventBus.events())
        .collect(AddHandlerActionCollector13(action))
}

internal class AddHandler13(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    companion object {
        /**
         * Forwards only ApplyStartEvent values to the wrapped collector and drops every other
         * event.
         */
        private class ApplyStartFilter(
            private val collector: FlowCollector<AnalyticsEvent>,
        ) : FlowCollector<AnalyticsEvent> {
            override suspend fun emit(value: AnalyticsEvent) {
                if (value is ApplyStartEvent) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Each matching event runs action inside emit, so a slow action holds back the next event
     * until it returns.
     */
    suspend fun run() {
        handler.eventBus.events().collect(
            ApplyStartFilter(
                object : FlowCollector<AnalyticsEvent> {
                    override suspend fun emit(value: AnalyticsEvent) {
                        action(value)
                    }
                }
            )
        )
    }
}
