package com.zenderex.app.analytics

import I2.AnalyticsEvent
import N2.MyJobsApplyStartedJobsPageImpressionEvent
import kotlinx.coroutines.flow.filterIsInstance

suspend fun AnalyticsEventsHandler.inlinedAddHandler19(action: suspend AnalyticsEvent.() -> Unit) {
    // Suspends for as long as the events flow emits; only
    // MyJobsApplyStartedJobsPageImpressionEvent values reach the action.
    eventBus.events.filterIsInstance<MyJobsApplyStartedJobsPageImpressionEvent>().collect(InlinedActionCollector19(action))
}
