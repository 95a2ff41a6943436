package com.zenderex.app.jobs.disliked

import arrow.core.raise.Raise
import com.zenderex.app.domain.job.dislikedjobs.DislikedJobResult
import com.zenderex.app.domain.job.model.v2.JobId
import kotlinx.coroutines.flow.Flow

/**
 * The disliked jobs: kept on the device, read from and written to the disliked-jobs service.
 */
interface DislikedRepository {

    suspend fun fetchDislikedJobs(raise: Raise<DislikedJobResult.ServiceFailure>)

    suspend fun dislikeJob(raise: Raise<DislikedJobResult.ServiceFailure>, jobId: JobId)

    suspend fun unDislikeJob(raise: Raise<DislikedJobResult.ServiceFailure>, jobId: JobId)

    fun getDislikedJobsIdsFlow(): Flow<List<JobId>>
}
