/*
 * Hands saved-job click events unchanged to the handler, suspending the caller until it returns.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.savedjobs.SavedJobClickEvent

internal class SavedJobClickEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardSavedJobClickEvent(event: SavedJobClickEvent) {
        handler.handleSavedJobClickEvent(event)
    }
}
