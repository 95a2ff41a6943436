/*
 * Relays similar-job click events from job details to the handler unchanged, suspending until it
 * returns.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobdetails.SimilarJobClickedEvent

internal class SimilarJobClickedEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardSimilarJobClickedEvent(event: SimilarJobClickedEvent) {
        handler.handleSimilarJobClickedEvent(event)
    }
}
