/*
 * Forwards the apply confirmation similar-job click event to the handler as it is. The call
 * suspends, so it can only be made from a coroutine or another suspend function.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.applyconfirmation.ApplyConfirmationSimilarJobClickEvent

internal class ApplyConfirmationSimilarJobClickedEventForwarder(
    private val handler: KosmosAnalyticsEventsHandler,
) {
    suspend fun forwardApplyConfirmationSimilarJobClickedEvent(
        event: ApplyConfirmationSimilarJobClickEvent,
    ) {
        handler.handleApplyConfirmationSimilarJobClickedEvent(event)
    }
}
