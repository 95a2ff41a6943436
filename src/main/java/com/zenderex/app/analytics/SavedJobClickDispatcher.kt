/*
 * Forwards each saved job click event to the receiver, one handler call per invocation, with no
 * filtering or change.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.savedjobs.SavedJobClickEvent

internal class SavedJobClickDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (SavedJobClickEvent) -> Unit {
    override suspend operator fun invoke(event: SavedJobClickEvent) =
        dispatchSavedJobClickEvent(event)

    private suspend fun dispatchSavedJobClickEvent(event: SavedJobClickEvent) {
        receiver.handleSavedJobClickEvent(event)
    }
}
