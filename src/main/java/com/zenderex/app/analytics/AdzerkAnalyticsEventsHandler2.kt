/*
 * Wraps the receiver's job-details click handler in a suspend function object; invoking it passes
 * the event through dispatchJobDetailsClickedEvent to the receiver and drops the returned value.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent

internal class AdzerkAnalyticsEventsHandler2(
    private val receiver: AdzerkAnalyticsEventsHandler
) : suspend (JobDetailsClickedEvent) -> Unit {
    suspend fun dispatchJobDetailsClickedEvent(
        event: JobDetailsClickedEvent
    ): Any = receiver.handleJobDetailsClickedEvent(event)

    override suspend fun invoke(event: JobDetailsClickedEvent) {
        dispatchJobDetailsClickedEvent(event)
    }
}
