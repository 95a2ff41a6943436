/*
 * Wraps the receiver's apply-confirmation similar-jobs impression handler as a suspend function
 * value, using a shorter import alias; invoke forwards each event through the dispatch method and
 * drops its result.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.ApplyConfirmationSimilarJobsImpressionEvent as ApplyConfirmationSimilarJobsEvent

internal class AdzerkAnalyticsEventsHandler8(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (ApplyConfirmationSimilarJobsEvent) -> Unit {
    suspend fun dispatchApplyConfirmationSimilarJobsEvent(
        event: ApplyConfirmationSimilarJobsEvent
    ): Any = receiver.handleApplyConfirmationSimilarJobsEvent(event)

    override suspend fun invoke(event: ApplyConfirmationSimilarJobsEvent) {
        dispatchApplyConfirmationSimilarJobsEvent(event)
    }
}
