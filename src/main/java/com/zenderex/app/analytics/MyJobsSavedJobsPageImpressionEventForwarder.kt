/*
 * Sends My Jobs saved jobs page impression events to the handler unchanged, suspending the caller
 * until the handler call completes.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.MyJobsSavedJobsPageImpressionEvent

internal class MyJobsSavedJobsPageImpressionEventForwarder(
    private val handler: KosmosAnalyticsEventsHandler,
) {
    suspend fun forwardMyJobsSavedJobsPageImpressionEvent(event: MyJobsSavedJobsPageImpressionEvent) {
        handler.handleMyJobsSavedJobsPageImpressionEvent(event)
    }
}
