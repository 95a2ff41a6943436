/*
 * Adapts the receiver's apply-confirmation similar-job click handler to a suspend function type.
 * invoke hands the event to dispatchApplyConfirmationSimilarJobClicked, which calls the receiver
 * directly; the result, typed Any, is not used.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.applyconfirmation.ApplyConfirmationSimilarJobClickEvent

internal class AdzerkAnalyticsEventsHandler7(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (ApplyConfirmationSimilarJobClickEvent) -> Unit {
    suspend fun dispatchApplyConfirmationSimilarJobClicked(
        event: ApplyConfirmationSimilarJobClickEvent
    ): Any = receiver.handleApplyConfirmationSimilarJobClicked(event)

    override suspend fun invoke(event: ApplyConfirmationSimilarJobClickEvent) {
        dispatchApplyConfirmationSimilarJobClicked(event)
    }
}
