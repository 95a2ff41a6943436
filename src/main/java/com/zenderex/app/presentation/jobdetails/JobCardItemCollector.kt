/*
 * Maps each upstream status for one fixed job to a card pair through the model's mapper, so every
 * status change re-emits that job's card.
 */
package com.zenderex.app.presentation.jobdetails

import jobmodel.Job
import com.zenderex.app.jobs.status.JobStatus
import kotlinx.coroutines.flow.FlowCollector

internal class JobCardItemCollector(
    private val collector: FlowCollector<Pair<*, *>>,
    private val model: JobDetailsViewModel,
    private val job: Job,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val status = value as JobStatus

        collector.emit(
            model.jobCardItemMapper.map(job, status)
        )
    }
}
