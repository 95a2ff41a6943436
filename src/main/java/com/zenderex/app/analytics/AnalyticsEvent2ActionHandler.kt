package com.zenderex.app.analytics

import events.AnalyticsEvent2
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that passes every [AnalyticsEvent2] from the event bus to [action]. */
fun AnalyticsEventsHandler.onAnalyticsEvent2(
    action: suspend (AnalyticsEvent2) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    AnalyticsEvent2Flow(
        flow = eventBus
            .events()
    )
        .collect(
            AnalyticsEvent2ActionCollector(
                action = action,
            )
        )
}
