/*
 * Forwards job click events to the handler unchanged.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobfeed.JobFeedCardClickedEvent as JobClickedEvent

internal class JobClickedEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    /**
     * The parameter type is an import alias for JobFeedCardClickedEvent, so only job feed card
     * clicks are accepted.
     */
    suspend fun forwardJobClickedEvent(event: JobClickedEvent) {
        handler.handleJobClickedEvent(event)
    }
}
