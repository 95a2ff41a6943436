package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.JobViewEvent
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that passes every [JobViewEvent] from the event bus to [action]. */
fun AnalyticsEventsHandler.onJobViewEvent(
    action: suspend (JobViewEvent) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    JobViewFlow(
        flow = eventBus
            .events()
    )
        .collect(
            ActionFlowCollector(
                action = action,
            )
        )
}
