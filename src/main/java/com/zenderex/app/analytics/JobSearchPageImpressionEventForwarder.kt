/*
 * Relays job search page impression events directly to the handler, so callers must be in a
 * coroutine or suspend function.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.JobSearchPageImpressionEvent

internal class JobSearchPageImpressionEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardJobSearchPageImpressionEvent(event: JobSearchPageImpressionEvent) {
        handler.handleJobSearchPageImpressionEvent(event)
    }
}
