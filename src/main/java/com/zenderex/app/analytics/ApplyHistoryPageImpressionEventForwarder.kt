/*
 * Sends apply history page impression events directly to the handler, suspending the caller until
 * the handler call completes.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.ApplyHistoryPageImpressionEvent

internal class ApplyHistoryPageImpressionEventForwarder(
    private val handler: KosmosAnalyticsEventsHandler,
) {
    suspend fun forwardApplyHistoryPageImpressionEvent(event: ApplyHistoryPageImpressionEvent) {
        handler.handleApplyHistoryPageImpressionEvent(event)
    }
}
