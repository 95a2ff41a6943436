/*
 * Wraps the card-item flow so that each collection creates a new SimilarJobsMapCollector from the
 * downstream collector and the stored JobSearchParams.
 */
package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.domain.jobsearch.JobSearchParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SimilarJobsFlowMapper(
    private val source: Flow<Any?>,
    private val params: JobSearchParams
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(SimilarJobsMapCollector(collector, params))
    }
}
