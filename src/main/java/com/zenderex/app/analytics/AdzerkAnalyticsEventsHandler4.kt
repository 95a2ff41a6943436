/*
 * Adapts the receiver's saved-job click handler to a suspend function type, so invoking the object
 * forwards the event and discards the result.
 */
package com.zenderex.app.analytics

import savedjobs.SavedJobClickEvent

internal class AdzerkAnalyticsEventsHandler4(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (SavedJobClickEvent) -> Unit {

    suspend fun dispatchSavedJobClickEvent(
        event: SavedJobClickEvent
    ): Any = receiver.handleSavedJobClickEvent(event)

    override suspend fun invoke(event: SavedJobClickEvent) {
        dispatchSavedJobClickEvent(event)
    }
}
