/*
 * Passes My Jobs apply-started jobs page impression events straight to the handler, with no checks
 * or changes, suspending until the handler call returns.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.MyJobsApplyStartedJobsPageImpressionEvent

internal class MyJobsApplyStartedJobsPageImpressionEventForwarder(
    private val handler: KosmosAnalyticsEventsHandler,
) {
    suspend fun forwardMyJobsApplyStartedJobsPageImpressionEvent(
        event: MyJobsApplyStartedJobsPageImpressionEvent,
    ) { handler.handleMyJobsApplyStartedJobsPageImpressionEvent(event) }
}
