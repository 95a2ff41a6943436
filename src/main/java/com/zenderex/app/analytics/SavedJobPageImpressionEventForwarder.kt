/*
 * Forwards saved jobs page impression events to the handler; the event type is
 * SavedJobsPageImpressionEvent, and it passes through unchanged.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.SavedJobsPageImpressionEvent

internal class SavedJobPageImpressionEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardSavedJobPageImpressionEvent(event: SavedJobsPageImpressionEvent) {
        handler.handleSavedJobPageImpressionEvent(event)
    }
}
