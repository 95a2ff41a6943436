/*
 * Delivers one event type per route from an event bus to a suspend callback. AddHandler6.run
 * filters the ad placement's stream with the library operator. addHandler6 instead collects
 * AppliedJobFlow, which wraps each downstream collector in AppliedJobFilter so that only matches
 * reach AppliedJobActionCollector.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import appliedjobs.AppliedJobCardClickedEvent
import events.AnalyticsEvent
import kotlinx.coroutines.flow.Flow

class AddHandler6(private val adPlacement: AdPlacement, private val action: suspend (AnalyticsEvent) -> Unit,) {
    suspend fun run() = adPlacement
            .eventBus()
            .events()
            .filter { it is SimilarJobClickedEvent }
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

// Passes the applied job card clicks from the handler's event stream to the action.
suspend fun AnalyticsEventsHandler.addHandler6(event: suspend (AnalyticsEvent)->Unit) {
    AppliedJobFlow(
        source = eventBus().events()
    ).collect(AppliedJobActionCollector(event))
}

class AppliedJobFlow(
    private val source: Flow<AnalyticsEvent>
) : Flow<Any?> {
    /**
     * Each collect call collects the source anew with its own filter. It returns only when the
     * source completes or collection is cancelled.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(
            AppliedJobFilter(
                downstream = collector,
            )
        )
    }

}

class AppliedJobFilter(
    private val downstream: FlowCollector<Any?>
): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Other events, and null, fail the type check and are dropped silently.
        if (value is AppliedJobCardClickedEvent) {
            downstream.emit(value)
        }
    }
}

class AppliedJobActionCollector(
    private val action: suspend (AnalyticsEvent) -> Unit
): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        action(value as AnalyticsEvent)
    }
}
