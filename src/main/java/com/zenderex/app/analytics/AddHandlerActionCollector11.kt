/*
 * Lets action receive untyped flow values by casting each one to AnalyticsEvent, so null or other
 * types throw.
 */
package com.zenderex.app.analytics

import events.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector

class AddHandlerActionCollector11(
    private val action: suspend (AnalyticsEvent) -> Unit
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        action(value as AnalyticsEvent)
    }
}
