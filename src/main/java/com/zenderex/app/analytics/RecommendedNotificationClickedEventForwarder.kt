/*
 * Forwards click events on jobs from the recommended-jobs notification to the handler as given;
 * the call suspends, so it must come from coroutine code.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.recommendedjobsnotification.RecommendedJobsNotificationJobClickEvent

internal class RecommendedNotificationClickedEventForwarder(
    private val handler: KosmosAnalyticsEventsHandler,
) {
    suspend fun forwardRecommendedNotificationClickedEvent(
        event: RecommendedJobsNotificationJobClickEvent,
    ) {
        handler.handleRecommendedNotificationClickedEvent(event)
    }
}
