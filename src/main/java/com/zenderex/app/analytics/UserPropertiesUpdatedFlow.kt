/*
 * Views an AnalyticsEvent flow as a Flow of UserPropertiesUpdatedEvent. Each collection wraps the
 * downstream collector in UserPropertiesUpdatedFilterCollector and then collects the upstream.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.UserPropertiesUpdatedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserPropertiesUpdatedFlow(
    private val flow: Flow<AnalyticsEvent>,
) : Flow<UserPropertiesUpdatedEvent> {
    override suspend fun collect(collector: FlowCollector<UserPropertiesUpdatedEvent>) {
        // Suspends until the upstream flow completes or collection is cancelled.
        flow.collect(UserPropertiesUpdatedFilterCollector(collector))
    }
}
