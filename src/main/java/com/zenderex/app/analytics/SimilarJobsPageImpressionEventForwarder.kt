/*
 * Sends similar jobs page impression events straight to the handler, so callers must be in a
 * coroutine or suspend function.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.SimilarJobsPageImpressionEvent

internal class SimilarJobsPageImpressionEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardSimilarJobsPageImpressionEvent(event: SimilarJobsPageImpressionEvent) {
        handler.handleSimilarJobsPageImpressionEvent(event)
    }
}
