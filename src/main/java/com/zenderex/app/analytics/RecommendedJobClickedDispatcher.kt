/*
 * Forwards each job feed card click event to the receiver.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobfeed.JobFeedCardClickedEvent

/**
 * The input is a feed card click, yet it is reported through the receiver's recommended job
 * handler.
 */
internal class RecommendedJobClickedDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (JobFeedCardClickedEvent) -> Unit {
    override suspend operator fun invoke(event: JobFeedCardClickedEvent) =
        dispatchRecommendedJobClickedEvent(event)

    private suspend fun dispatchRecommendedJobClickedEvent(event: JobFeedCardClickedEvent) {
        receiver.handleRecommendedJobClickedEvent(event)
    }
}
