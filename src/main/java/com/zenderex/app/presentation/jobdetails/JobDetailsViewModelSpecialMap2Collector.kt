/*
 * Maps each Job to a DetailItem list and forwards it downstream.
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.FlowCollector
import mapper.JobMapper

class JobDetailsViewModelSpecialMap2Collector(
    private val collector: FlowCollector<List<DetailItem>>,
    private val mapper: JobMapper
) : FlowCollector<Job> {

    override suspend fun emit(value: Job) {
        val mapped = mapper.map(value)
        // Suspends until downstream handles the list, which holds back the next Job.
        collector.emit(mapped)
    }
}
