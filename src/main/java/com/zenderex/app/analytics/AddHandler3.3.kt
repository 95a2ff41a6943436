package com.zenderex.app.analytics

import event.AnalyticsEvent
import jobdetails.JobDetailsClickedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes the bus events of one type on to the action.
internal class AddHandler3(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (AnalyticsEvent) -> Unit
) {
    suspend fun collectEvents() {
        val events = handler.bus().events()
        val JobDetailsClickedEvent = object : Flow<JobDetailsClickedEvent> {
            override suspend fun collect(collector: FlowCollector<JobDetailsClickedEvent>) {
                events.collect { event ->
                    if (event is JobDetailsClickedEvent) collector.emit(event)
                }
            }
        }
        // Returns only when the bus flow completes or is cancelled; cancelling the calling
        // coroutine is how delivery stops.
        JobDetailsClickedEvent.collect(ActionCollector(action))
    }

    private class ActionCollector(
        private val action: suspend (AnalyticsEvent) -> Unit
    ) : FlowCollector<JobDetailsClickedEvent> {
        /**
         * An exception thrown by action aborts the whole collection, so later clicks are not
         * passed on.
         */
        override suspend fun emit(value: JobDetailsClickedEvent) { action(value) }
    }
}
