/*
 * Relays My Jobs apply-completed page impression events to the handler unchanged.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.MyJobsApplyCompletedJobsPageImpressionEvent as MyJobsApplyCompletedPageImpressionEvent

internal class MyJobsApplyCompletedJobsPageImpressionEventForwarder(
    private val handler: KosmosAnalyticsEventsHandler,
) {
    /**
     * The parameter type is an import alias for MyJobsApplyCompletedJobsPageImpressionEvent, so
     * that is the type callers must supply.
     */
    suspend fun forwardMyJobsApplyCompletedJobsPageImpressionEvent(
        event: MyJobsApplyCompletedPageImpressionEvent,
    ) {
        handler.handleMyJobsApplyCompletedJobsPageImpressionEvent(event)
    }
}
