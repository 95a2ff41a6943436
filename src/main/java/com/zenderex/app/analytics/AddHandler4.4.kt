package com.zenderex.app.analytics

import event.AnalyticsEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes the matching events from the handler's event stream to the action.
suspend fun AnalyticsEventsHandler.addHandler4(event: suspend (AnalyticsEvent)->Unit) {
    AddHandler4Flow(
        source = eventBus().events()
    ).collect(AddHandler4.ActionCollector(event))
}

internal class AddHandler4Flow(
    private val source: Flow<AnalyticsEvent>
) : Flow<AnalyticsEvent> {
    /**
     * Filtering happens inside the source's own collect, with no buffer between the source and the
     * action.
     */
    override suspend fun collect(collector: FlowCollector<AnalyticsEvent>) {
        source.collect(
            AddHandler4.RecommendedJobFilter(
                downstream = collector,
            )
        )
    }

}

class AddHandler4 {
    class RecommendedJobFilter(
        private val downstream: FlowCollector<AnalyticsEvent>
    ): FlowCollector<AnalyticsEvent> {
        override suspend fun emit(value: AnalyticsEvent) {
            // Only the jobsearch package's RecommendedJobsNotificationJobClickEvent gets through.
            // Every other event is dropped here and never reaches the action.
            if (value is jobsearch.RecommendedJobsNotificationJobClickEvent) {
                downstream.emit(value)
            }
        }
    }

    class ActionCollector(
        private val action: suspend (AnalyticsEvent) -> Unit
    ): FlowCollector<AnalyticsEvent> {
        override suspend fun emit(value: AnalyticsEvent) {
            action(value)
        }
    }

}
