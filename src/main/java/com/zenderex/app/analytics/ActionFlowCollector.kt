/*
 * Wraps a suspend callback as a FlowCollector of JobViewEvent, calling it once for each emitted
 * event.
 */
package com.zenderex.app.analytics

import com.zenderex.app.analytics.events.jobs.JobViewEvent
import kotlinx.coroutines.flow.FlowCollector

class ActionFlowCollector(
    private val action: suspend (JobViewEvent) -> Unit,
) : FlowCollector<JobViewEvent> {
    override suspend fun emit(value: JobViewEvent) = action(value)
}
