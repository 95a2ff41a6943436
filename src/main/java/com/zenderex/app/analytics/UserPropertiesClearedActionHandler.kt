package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.UserPropertiesClearedEvent
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that passes every [UserPropertiesClearedEvent] from the event bus to [action]. */
fun AnalyticsEventsHandler.onUserPropertiesClearedEvent(
    action: suspend (UserPropertiesClearedEvent) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    UserPropertiesClearedFlow(
        flow = eventBus
            .events()
    )
        .collect(
            UserPropertiesClearedActionCollector(
                action = action,
            )
        )
}
