package com.zenderex.app.analytics

import jobfeed.JobClickedEvent

/**
 * Passes the event unchanged to the shared handler; its exceptions reach callers.
 */
internal class JobClickedEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardJobClickedEvent(event: JobClickedEvent) {
        handler.handleJobClickedEvent(event)
    }
}
