/*
 * Passes only the ApplyCompleteEvent instances from the handler's event bus to the supplied
 * action. A nested filtering collector wraps an anonymous collector that calls the action, so run
 * suspends until the events flow completes or its coroutine is cancelled.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobapply.ApplyCompleteEvent
import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

internal class AddHandler15(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit,
) {
    companion object {
        private class ApplyCompleteFilter(
            private val collector: FlowCollector<AnalyticsEvent>,
        ) : FlowCollector<AnalyticsEvent> {
            override suspend fun emit(value: AnalyticsEvent) {
                // Every other event type is dropped without reaching the action.
                if (value is ApplyCompleteEvent) {
                    collector.emit(value)
                }
            }
        }
    }

    suspend fun run() {
        handler.eventBus.events().collect(
            ApplyCompleteFilter(
                object : FlowCollector<AnalyticsEvent> {
                    override suspend fun emit(value: AnalyticsEvent) {
                        action(value)
                    }
                }
            )
        )
    }
}
