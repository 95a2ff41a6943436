package com.zenderex.app.analytics

import jobdetails.SimilarJobClickedEvent

/**
 * Suspends until the handler returns; no filtering, so every event is forwarded.
 */
internal class SimilarJobClickedEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardSimilarJobClickedEvent(event: SimilarJobClickedEvent) {
        handler.handleSimilarJobClickedEvent(event)
    }
}
