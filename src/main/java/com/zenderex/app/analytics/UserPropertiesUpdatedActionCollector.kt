/*
 * Wraps a suspend callback as a FlowCollector of UserPropertiesUpdatedEvent, calling it once for
 * every emitted event.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.UserPropertiesUpdatedEvent
import kotlinx.coroutines.flow.FlowCollector

class UserPropertiesUpdatedActionCollector(
    private val action: suspend (UserPropertiesUpdatedEvent) -> Unit,
) : FlowCollector<UserPropertiesUpdatedEvent> {
    override suspend fun emit(value: UserPropertiesUpdatedEvent) = action(value)
}
