/*
 * Turns a job list into a flow of JobListState by combining each job's status flow, each value
 * mapped to a pair. It re-emits the whole map whenever any job's status changes.
 */
package com.zenderex.app.presentation.myjobs

import com.zenderex.app.jobs.status.JobStatusInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import mapping.JobMapper
import jobmodel.Job

class JobViewItemTransformer(
    private val mapper: JobMapper,
    private val statusInteractor: JobStatusInteractor
) : suspend (List<Job>) -> Flow<JobListState> {
    override suspend fun invoke(list: List<Job>): Flow<JobListState> {
        // Combining zero flows would never emit, so an empty list yields one empty state directly.
        if (list.isEmpty()) {
            return flowOf(JobListState(emptyMap()))
        }
        return combine(list.map { job ->
            statusInteractor.jobStatus(job).map { mapper.toPair(job, it) }
        }) {
            // If two pairs share a key, the later one wins.
            JobListState(mapOf(*it))
        }
    }
}
