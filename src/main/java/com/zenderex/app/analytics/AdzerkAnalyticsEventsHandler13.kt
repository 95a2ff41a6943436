/*
 * Packages the receiver's recommended-jobs-notification page impression handler as a suspend
 * function object. Invoking it runs the dispatch method, which calls the receiver with the same
 * event and discards its Any result.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.RecommendedJobsNotificationPageImpressionEvent

internal class AdzerkAnalyticsEventsHandler13(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (RecommendedJobsNotificationPageImpressionEvent) -> Unit {
    suspend fun dispatchRecommendedJobsNotificationPageImpressionEvent(
        event: RecommendedJobsNotificationPageImpressionEvent
    ): Any = receiver.handleRecommendedJobsNotificationPageImpressionEvent(event)

    override suspend fun invoke(event: RecommendedJobsNotificationPageImpressionEvent) {
        dispatchRecommendedJobsNotificationPageImpressionEvent(event)
    }
}
