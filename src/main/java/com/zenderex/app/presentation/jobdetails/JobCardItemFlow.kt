/*
 * Cold flow producing card pairs for a single job: nothing runs until collect is called, and each
 * collection subscribes to upstream anew with a fresh JobCardItemCollector holding the same model
 * and job.
 */
package com.zenderex.app.presentation.jobdetails

import jobmodel.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class JobCardItemFlow(
    private val upstream: Flow<Any?>,
    private val model: JobDetailsViewModel,
    private val job: Job,
) : Flow<Pair<*, *>> {
    override suspend fun collect(collector: FlowCollector<Pair<*, *>>) {
        upstream.collect(
            JobCardItemCollector(
                collector = collector,
                model = model,
                job = job,
            )
        )
    }
}
