package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobfeed.JobFeedCardClickedEvent as JobClickedEvent
import kotlinx.coroutines.CoroutineScope

// Collects the handler's events of the handled type and hands each one to the action.
internal class AdzerkAnalyticsEventsHandlerAddHandler1(
    private val handler: AnalyticsEventsHandler,
    private val action: suspend (JobClickedEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused. This suspends until the event flow completes or collection is
     * cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        AdzerkAnalyticsEventsHandlerAddHandler1_1(handler.eventBus.events())
            .collect(ActionCollector(action))
    }
}
