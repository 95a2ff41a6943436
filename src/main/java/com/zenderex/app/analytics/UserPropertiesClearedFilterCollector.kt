/*
 * Passes UserPropertiesClearedEvent values from an AnalyticsEvent stream on to the wrapped
 * collector and ignores every other event type.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.UserPropertiesClearedEvent
import kotlinx.coroutines.flow.FlowCollector

class UserPropertiesClearedFilterCollector(
    private val collector: FlowCollector<UserPropertiesClearedEvent>,
) : FlowCollector<AnalyticsEvent> {
    override suspend fun emit(value: AnalyticsEvent) {
        // The smart cast from the is-check makes the downstream emit type-safe.
        if (value is UserPropertiesClearedEvent) collector.emit(value)
    }
}
