/*
 * Hands one kind of event per route from an event bus to a suspend callback. AddHandler7.run
 * filters the ad placement's event stream with the library filter operator and collects it into
 * ActionCollector. addHandler7 collects RecommendedJobFlow into RecommendedJobActionCollector,
 * with RecommendedJobFilter between them dropping events of other types.
 */
package com.zenderex.app.analytics

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import events.AnalyticsEvent
import recommendedjobs.RecommendedJobsNotificationJobClickEvent
import kotlinx.coroutines.flow.Flow

class AddHandler7(private val adPlacement: AdPlacement, private val action: suspend (AnalyticsEvent) -> Unit,) {
    suspend fun run() = adPlacement
            .eventBus()
            .events()
            .filter { it is ApplyConfirmationSimilarJobClickEvent }
            .collect(ActionCollector(action))

    /**
     * Adds no logic of its own. emit passes each value to handleEvent, which awaits action, so
     * collection takes the next event only after action returns.
     */
    class ActionCollector(private val action: suspend (AnalyticsEvent) -> Unit) : FlowCollector<AnalyticsEvent> {
        override suspend fun emit(value: AnalyticsEvent) {
            handleEvent(value)
        }

        private suspend fun handleEvent(event: AnalyticsEvent) {
            action(event)
        }
    }
}

// Passes the recommended jobs notification clicks from the handler's event stream to the action.
suspend fun AnalyticsEventsHandler.addHandler7(event: suspend (AnalyticsEvent)->Unit) {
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
        if (value is RecommendedJobsNotificationJobClickEvent) {
            downstream.emit(value)
        }
    }
}

class RecommendedJobActionCollector(
    private val action: suspend (AnalyticsEvent) -> Unit
): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not an AnalyticsEvent, null included, makes this cast throw. Values that
        // come through RecommendedJobFlow always pass it.
        action(value as AnalyticsEvent)
    }
}
