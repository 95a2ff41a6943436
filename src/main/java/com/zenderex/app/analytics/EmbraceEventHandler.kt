/*
 * Forwards user-property analytics events to the Embrace logger: a cleared event clears the
 * logged-in user, and an updated event passes its properties along. Both handlers are registered
 * with the base class during construction.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.UserPropertiesClearedEvent
import com.zenderex.app.analytics.events.UserPropertiesUpdatedEvent
import com.zenderex.app.data.analytics.EmbraceLogger
import kotlinx.coroutines.CoroutineDispatcher

internal class EmbraceEventHandler(
    analyticsEventBus: AnalyticsTracker,
    private val embraceManager: EmbraceLogger,
    coroutineDispatcher: CoroutineDispatcher
) : AnalyticsEventsHandler(analyticsEventBus, coroutineDispatcher) {

    init {
        addHandler(::handleCleanUserDataEvent)

        addHandler(::handleNewUserPropertiesEvent)
    }

    private fun handleCleanUserDataEvent(event: UserPropertiesClearedEvent) {
        // No field of the cleared event is read; receiving it is enough to clear the user.
        embraceManager.clearUser()
    }

    private fun handleNewUserPropertiesEvent(event: UserPropertiesUpdatedEvent) {
        embraceManager.setProperties(event.properties)
    }
}
