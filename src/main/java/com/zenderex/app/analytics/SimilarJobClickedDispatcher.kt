/*
 * Forwards each similar job click event from the job details events to the receiver unchanged.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobdetails.SimilarJobClickedEvent

internal class SimilarJobClickedDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (SimilarJobClickedEvent) -> Unit {
    /**
     * The expression body returns what the private method returns, which is Unit, so callers get
     * no result back.
     */
    override suspend operator fun invoke(event: SimilarJobClickedEvent) =
        dispatchSimilarJobClickedEvent(event)

    private suspend fun dispatchSimilarJobClickedEvent(event: SimilarJobClickedEvent) {
        receiver.handleSimilarJobClickedEvent(event)
    }
}
