package com.zenderex.app.analytics

import impression.ApplyConfirmationSimilarJobsEvent

internal class ApplyConfirmationSimilarJobsPageImpressionEventForwarder(
    private val handler: KosmosAnalyticsEventsHandler,
) {
    /**
     * Suspends for the whole handler call; nothing is done before or after delegating.
     */
    suspend fun forwardApplyConfirmationSimilarJobsPageImpressionEvent(
        event: ApplyConfirmationSimilarJobsEvent,
    ) {
        handler.handleApplyConfirmationSimilarJobsPageImpressionEvent(event)
    }
}
