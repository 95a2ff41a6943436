/*
 * Sends job feed page impression events to the handler unchanged; the caller suspends until the
 * handler call completes.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.JobFeedPageImpressionEvent

internal class JobFeedPageImpressionEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardJobFeedPageImpressionEvent(event: JobFeedPageImpressionEvent) {
        handler.handleJobFeedPageImpressionEvent(event)
    }
}
