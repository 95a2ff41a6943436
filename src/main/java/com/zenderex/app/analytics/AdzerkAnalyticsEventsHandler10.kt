/*
 * Turns the receiver's similar-jobs page impression handling into a suspend function value;
 * calling it forwards the event through dispatchSimilarJobsPageImpressionEvent and drops whatever
 * the receiver returns.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.SimilarJobsPageImpressionEvent

internal class AdzerkAnalyticsEventsHandler10(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (SimilarJobsPageImpressionEvent) -> Unit {
    suspend fun dispatchSimilarJobsPageImpressionEvent(
        event: SimilarJobsPageImpressionEvent
    ): Any = receiver.handleSimilarJobsPageImpressionEvent(event)

    override suspend fun invoke(event: SimilarJobsPageImpressionEvent) {
        dispatchSimilarJobsPageImpressionEvent(event)
    }
}
