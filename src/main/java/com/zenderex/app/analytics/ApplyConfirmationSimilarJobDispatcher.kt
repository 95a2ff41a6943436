/*
 * Hands each apply confirmation similar job click event to the receiver unchanged.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.applyconfirmation.ApplyConfirmationSimilarJobClickEvent

/**
 * As a suspend function of this event type, an instance can be passed directly as the action of a
 * handler that collects events.
 */
internal class ApplyConfirmationSimilarJobDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (ApplyConfirmationSimilarJobClickEvent) -> Unit {
    override suspend operator fun invoke(event: ApplyConfirmationSimilarJobClickEvent) =
        dispatchApplyConfirmationSimilarJobClickedEvent(event)

    private suspend fun dispatchApplyConfirmationSimilarJobClickedEvent(event: ApplyConfirmationSimilarJobClickEvent) {
        receiver.handleApplyConfirmationSimilarJobClickedEvent(event)
    }
}
