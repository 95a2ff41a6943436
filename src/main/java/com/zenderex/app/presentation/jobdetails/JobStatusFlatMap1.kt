/*
 * For each job received, asks JobStatusInteractor for that job's status flow and forwards every
 * emitted value to the collector, returning only once that flow completes.
 */
package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.jobs.status.JobStatusInteractor
import jobmodel.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class JobStatusFlatMap1(
    private val interactor: JobStatusInteractor
) : suspend (FlowCollector<Any?>, Job) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        job: Job
    ) {
        collector.emitAll(
            interactor.jobStatus(
                job
            )
        )
    }
}
