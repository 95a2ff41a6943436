/*
 * Exposes the receiver's recommended-jobs-notification job click handler as a suspend function
 * object; invoking it calls the dispatch method, which forwards the event and returns the
 * receiver's result, typed Any, to be discarded.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.recommendedjobsnotification.RecommendedJobsNotificationJobClickEvent

internal class AdzerkAnalyticsEventsHandler9(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (RecommendedJobsNotificationJobClickEvent) -> Unit {
    suspend fun dispatchRecommendedJobNotificationEvent(
        event: RecommendedJobsNotificationJobClickEvent
    ): Any = receiver.handleRecommendedJobNotificationEvent(event)

    override suspend fun invoke(event: RecommendedJobsNotificationJobClickEvent) {
        dispatchRecommendedJobNotificationEvent(event)
    }
}
