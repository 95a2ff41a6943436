/*
 * Passes UserPropertiesUpdatedEvent values from an AnalyticsEvent stream on to the wrapped
 * collector and ignores every other event type.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.UserPropertiesUpdatedEvent
import kotlinx.coroutines.flow.FlowCollector

class UserPropertiesUpdatedFilterCollector(
    private val collector: FlowCollector<UserPropertiesUpdatedEvent>,
) : FlowCollector<AnalyticsEvent> {
    override suspend fun emit(value: AnalyticsEvent) {
        // The smart cast from the is-check makes the downstream emit type-safe.
        if (value is UserPropertiesUpdatedEvent) collector.emit(value)
    }
}
