/*
 * Forwards each job view event to the receiver unchanged, returning only after the receiver's
 * handler finishes.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.JobViewEvent

internal class JobViewDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (JobViewEvent) -> Unit {
    override suspend operator fun invoke(event: JobViewEvent) = dispatchJobViewEvent(event)

    private suspend fun dispatchJobViewEvent(event: JobViewEvent) {
        receiver.handleJobViewEvent(event)
    }
}
