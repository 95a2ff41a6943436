/*
 * Forwards each job page impression event to the receiver; its type matches the action that
 * addJobImpressionHandler takes, so it can receive every impression collected there.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.impression.JobPageImpressionEvent

internal class JobImpressionsDispatcher(
    private val receiver: SsetEventsHandler
) : suspend (JobPageImpressionEvent) -> Unit {
    override suspend operator fun invoke(event: JobPageImpressionEvent) =
        dispatchJobImpressionsEvent(event)

    private suspend fun dispatchJobImpressionsEvent(event: JobPageImpressionEvent) {
        receiver.handleJobImpressionsEvent(event)
    }
}
