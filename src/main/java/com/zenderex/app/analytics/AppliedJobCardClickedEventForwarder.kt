/*
 * Passes each applied-job card click event, unchanged, to the injected handler and suspends until
 * the handler's matching method returns.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.applyhistory.AppliedJobCardClickedEvent

internal class AppliedJobCardClickedEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardAppliedJobCardClickedEvent(event: AppliedJobCardClickedEvent) {
        handler.handleAppliedJobCardClickedEvent(event)
    }
}
