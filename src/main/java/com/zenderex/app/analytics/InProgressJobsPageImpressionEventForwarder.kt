/*
 * Relays in-progress jobs page impression events to the handler unchanged, suspending the caller
 * until the handler finishes handling the event.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.InProgressJobsPageImpressionEvent

internal class InProgressJobsPageImpressionEventForwarder(
    private val handler: KosmosAnalyticsEventsHandler,
) {
    suspend fun forwardInProgressJobsPageImpressionEvent(
        event: InProgressJobsPageImpressionEvent,
    ) {
        handler.handleInProgressJobsPageImpressionEvent(event)
    }
}
