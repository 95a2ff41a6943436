/*
 * Passes apply-start events unchanged to the handler's apply-start method, suspending until it
 * returns.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent

internal class ApplyStartJobEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardApplyStartJobEvent(event: ApplyStartEvent) {
        handler.handleApplyStartJobEvent(event)
    }
}
