/*
 * Wraps a suspend callback as a FlowCollector of UserPropertiesClearedEvent, calling it once for
 * every emitted event.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.UserPropertiesClearedEvent
import kotlinx.coroutines.flow.FlowCollector

class UserPropertiesClearedActionCollector(
    private val action: suspend (UserPropertiesClearedEvent) -> Unit,
) : FlowCollector<UserPropertiesClearedEvent> {
    override suspend fun emit(value: UserPropertiesClearedEvent) = action(value)
}
