/*
 * Turns the receiver's similar-job click handler into a suspend function object; each invoke
 * forwards one event to the receiver and ignores what it returns.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobdetails.SimilarJobClickedEvent

internal class AdzerkAnalyticsEventsHandler6(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (SimilarJobClickedEvent) -> Unit {
    suspend fun dispatchSimilarJobClicked(
        event: SimilarJobClickedEvent
    ): Any = receiver.handleSimilarJobClicked(event)

    override suspend fun invoke(event: SimilarJobClickedEvent) {
        dispatchSimilarJobClicked(event)
    }
}
