/*
 * Forwards each job click from a recommended jobs notification event to the receiver unchanged.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.recommendedjobsnotification.RecommendedJobsNotificationJobClickEvent

/**
 * Holds no state besides the receiver, so one instance can serve any number of events; each
 * invocation makes exactly one receiver call.
 */
internal class RecommendedNotificationClickedDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (RecommendedJobsNotificationJobClickEvent) -> Unit {
    override suspend operator fun invoke(event: RecommendedJobsNotificationJobClickEvent) =
        dispatchRecommendedNotificationClickedEvent(event)

    private suspend fun dispatchRecommendedNotificationClickedEvent(event: RecommendedJobsNotificationJobClickEvent) {
        receiver.handleRecommendedNotificationClickedEvent(event)
    }
}
