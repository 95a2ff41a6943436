/*
 * Views an AnalyticsEvent flow as a Flow of UserPropertiesClearedEvent. Each collection wraps the
 * downstream collector in UserPropertiesClearedFilterCollector and then collects the upstream.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import com.zenderex.app.analytics.events.UserPropertiesClearedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserPropertiesClearedFlow(
    private val flow: Flow<AnalyticsEvent>,
) : Flow<UserPropertiesClearedEvent> {
    override suspend fun collect(collector: FlowCollector<UserPropertiesClearedEvent>) {
        // Suspends until the upstream flow completes or collection is cancelled.
        flow.collect(UserPropertiesClearedFilterCollector(collector))
    }
}
