/*
 * Turns a Job flow into a flow of DetailItem lists by collecting the source through a
 * JobDetailsViewModelSpecialMap2Collector that applies the given mapper.
 */
package com.zenderex.app.presentation.jobdetails

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mapper.JobMapper

class JobDetailsViewModelSpecialMap2(
    private val source: Flow<Job>,
    private val mapper: JobMapper
) : Flow<List<DetailItem>> {

    override suspend fun collect(collector: FlowCollector<List<DetailItem>>) {
        source.collect(
            JobDetailsViewModelSpecialMap2Collector(
                collector = collector,
                mapper = mapper

            )
        )
    }
}
