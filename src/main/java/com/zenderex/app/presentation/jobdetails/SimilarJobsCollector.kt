/*
 * Wraps each map received from upstream in a SimilarJobsState with the search params fixed at
 * construction, so every emitted state shares those params.
 */
package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.domain.jobsearch.JobSearchParams
import kotlinx.coroutines.flow.FlowCollector

private class SimilarJobsCollector(
    private val collector: FlowCollector<DiversityCommand.SimilarJobsState>,
    private val params: JobSearchParams,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a Map throws ClassCastException here.
        val map = value as Map<*, *>

        collector.emit(
            DiversityCommand.SimilarJobsState(
                params = params,
                similarJobs = map,
            )
        )
    }
}
