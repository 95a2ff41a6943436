package com.zenderex.app.analytics

import event.AnalyticsEvent
import recommendedjobs.RecommendedJobsNotificationJobClickEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes the recommended jobs notification clicks from the handler's event stream to the action.
suspend fun AnalyticsEventsHandler.addHandler7(event: suspend (AnalyticsEvent)->Unit) {
    // The action runs inside the source's emit, so a slow action holds back the next event from
    // this stream.
    RecommendedJobFlow(
        source = eventBus().events()
    ).collect(RecommendedJobActionCollector(event))
}

class RecommendedJobFlow(
    private val source: Flow<AnalyticsEvent>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(
            RecommendedJobFilter(
                downstream = collector,
            )
        )
    }

}

class RecommendedJobFilter(
    private val downstream: FlowCollector<Any?>
): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Matches the type imported from the recommendedjobs package; all other events are
        // dropped.
        if (value is RecommendedJobsNotificationJobClickEvent) {
            downstream.emit(value)
        }
    }
}

class RecommendedJobActionCollector(
    private val action: suspend (AnalyticsEvent) -> Unit
): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        action(value as AnalyticsEvent)
    }
}
