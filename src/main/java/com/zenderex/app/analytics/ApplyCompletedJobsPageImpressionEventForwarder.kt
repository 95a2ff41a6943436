/*
 * Relays apply-completed jobs page impression events to the handler without inspecting or changing
 * them; this class adds no filtering or enrichment of its own.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.ApplyCompletedJobsPageImpressionEvent

internal class ApplyCompletedJobsPageImpressionEventForwarder(
    private val handler: KosmosAnalyticsEventsHandler,
) {
    suspend fun forwardApplyCompletedJobsPageImpressionEvent(
        event: ApplyCompletedJobsPageImpressionEvent,
    ) {
        handler.handleApplyCompletedJobsPageImpressionEvent(event)
    }
}
