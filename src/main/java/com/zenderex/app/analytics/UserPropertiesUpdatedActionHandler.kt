package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.UserPropertiesUpdatedEvent
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that passes every [UserPropertiesUpdatedEvent] from the event bus to [action]. */
fun AnalyticsEventsHandler.onUserPropertiesUpdatedEvent(
    action: suspend (UserPropertiesUpdatedEvent) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    UserPropertiesUpdatedFlow(
        flow = eventBus
            .events()
    )
        .collect(
            UserPropertiesUpdatedActionCollector(
                action = action,
            )
        )
}
