/*
 * Forwards impression events of the recommended-jobs notification page to the handler unchanged.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.RecommendedJobsNotificationPageImpressionEvent

internal class JobsRecommendationPageImpressionEventForwarder(
    private val handler: KosmosAnalyticsEventsHandler,
) {
    /**
     * The event type is RecommendedJobsNotificationPageImpressionEvent even though the class and
     * method name speak of a jobs recommendation page.
     */
    suspend fun forwardJobsRecommendationPageImpressionEvent(
        event: RecommendedJobsNotificationPageImpressionEvent,
    ) {
        handler.handleJobsRecommendationPageImpressionEvent(event)
    }
}
