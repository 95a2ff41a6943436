/*
 * Forwards each job details click event to the receiver unchanged.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent

/**
 * The receiver is fixed at construction, so every event this instance handles goes to the same
 * handler object.
 */
internal class JobDetailsClickedDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (JobDetailsClickedEvent) -> Unit {
    override suspend operator fun invoke(event: JobDetailsClickedEvent) =
        dispatchJobDetailsClickedEvent(event)

    private suspend fun dispatchJobDetailsClickedEvent(event: JobDetailsClickedEvent) {
        receiver.handleJobDetailsClickedEvent(event)
    }
}
