/*
 * Forwards a CardApplyStartEvent to the handler's direct-card apply-start method.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent

internal class DirectCardApplyStartJobEventForwarder(
    private val handler: KosmosAnalyticsEventsHandler,
) {

    /**
     * No checks or conversion happen here; the event reaches the handler exactly as given.
     */
    suspend fun forwardDirectCardApplyStartJobEvent(event: CardApplyStartEvent) {
        handler.handleDirectCardApplyStartJobEvent(event)
    }
}
