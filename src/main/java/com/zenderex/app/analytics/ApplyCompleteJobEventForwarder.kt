/*
 * Hands an ApplyCompleteEvent straight to the handler's apply-complete method, so callers must
 * already be running inside a coroutine.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobapply.ApplyCompleteEvent

internal class ApplyCompleteJobEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardApplyCompleteJobEvent(event: ApplyCompleteEvent) {
        handler.handleApplyCompleteJobEvent(event)
    }
}
