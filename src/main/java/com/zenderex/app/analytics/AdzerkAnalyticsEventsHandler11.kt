/*
 * Adapts the receiver's job-search page impression handler to a suspend function type, so it can
 * be stored or passed as a plain event action.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.JobSearchPageImpressionEvent

internal class AdzerkAnalyticsEventsHandler11(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (JobSearchPageImpressionEvent) -> Unit {
    suspend fun dispatchJobSearchPageImpressionEvent(
        event: JobSearchPageImpressionEvent
    ): Any = receiver.handleJobSearchPageImpressionEvent(event)

    /**
     * The dispatch result is dropped.
     */
    override suspend fun invoke(event: JobSearchPageImpressionEvent) {
        dispatchJobSearchPageImpressionEvent(event)
    }
}
