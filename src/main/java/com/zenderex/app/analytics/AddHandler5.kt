/*
 * Forwards chosen event types from an event bus to a suspend callback by two routes.
 * AddHandler5.run applies the library filter operator to the ad placement's stream. The extension
 * function instead builds a chain of JobSearchResultFlow, JobSearchResultFilter and
 * JobSearchResultActionCollector on the handler's stream.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import events.AnalyticsEvent
import jobsearch.JobSearchResultCardClickedEvent
import kotlinx.coroutines.flow.Flow

class AddHandler5(private val adPlacement: AdPlacement, private val action: suspend (AnalyticsEvent) -> Unit,) {
    /**
     * Suspends until the event stream ends or the coroutine is cancelled. Matching events reach
     * action one at a time, each only after the previous action call returns.
     */
    suspend fun run() = adPlacement
            .eventBus()
            .events()
            .filter { it is AppliedJobCardClickedEvent }
            .collect(ActionCollector(action))

    class ActionCollector(private val action: suspend (AnalyticsEvent) -> Unit) : FlowCollector<AnalyticsEvent> {
        override suspend fun emit(value: AnalyticsEvent) {
            handleEvent(value)
        }

        private suspend fun handleEvent(event: AnalyticsEvent) {
            action(event)
        }
    }
}

// Passes the job search result card clicks from the handler's event stream to the action.
suspend fun AnalyticsEventsHandler.addHandler5(event: suspend (AnalyticsEvent)->Unit) {
    JobSearchResultFlow(
        source = eventBus().events()
    ).collect(JobSearchResultActionCollector(event))
}

class JobSearchResultFlow(
    private val source: Flow<AnalyticsEvent>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(
            JobSearchResultFilter(
                downstream = collector,
            )
        )
    }

}

class JobSearchResultFilter(
    private val downstream: FlowCollector<Any?>
): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is JobSearchResultCardClickedEvent) {
            downstream.emit(value)
        }
    }
}

class JobSearchResultActionCollector(
    private val action: suspend (AnalyticsEvent) -> Unit
): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast succeeds for every value arriving through JobSearchResultFlow, because its
        // source carries only AnalyticsEvent values; any other value makes it throw.
        action(value as AnalyticsEvent)
    }
}
