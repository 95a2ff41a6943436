/*
 * Passes job details click events straight to the handler's matching method, suspending the caller
 * until that call returns.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent

internal class JobDetailsClickedEventForwarder(private val handler: KosmosAnalyticsEventsHandler) {
    suspend fun forwardJobDetailsClickedEvent(event: JobDetailsClickedEvent) {
        handler.handleJobDetailsClickedEvent(event)
    }
}
