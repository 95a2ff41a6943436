/*
 * Forwards apply confirmation similar-jobs page impression events to the handler unchanged.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.ApplyConfirmationSimilarJobsImpressionEvent as ApplyConfirmationSimilarJobsEvent

internal class ApplyConfirmationSimilarJobsPageImpressionEventForwarder(
    private val handler: KosmosAnalyticsEventsHandler,
) {
    /**
     * The parameter type is an import alias for ApplyConfirmationSimilarJobsImpressionEvent, so
     * that is the type callers pass and the handler receives.
     */
    suspend fun forwardApplyConfirmationSimilarJobsPageImpressionEvent(
        event: ApplyConfirmationSimilarJobsEvent,
    ) {
        handler.handleApplyConfirmationSimilarJobsPageImpressionEvent(event)
    }
}
