package com.zenderex.app.jobs.liked

import arrow.core.raise.Raise
import com.zenderex.app.domain.job.likedjobs.LikedJobResult
import com.zenderex.app.domain.job.model.v2.JobId
import kotlinx.coroutines.flow.Flow
import model.SavedJob

/**
 * The liked (saved) jobs: kept on the device, read from and written to the saved-jobs service.
 */
interface LikedJobsRepository {

    fun observeLikedJobs(): Flow<List<SavedJob>>

    context(raise: Raise<LikedJobResult>)
    suspend fun fetchRemoteLikedJobs()

    context(raise: Raise<LikedJobResult>)
    suspend fun likeJob(jobId: JobId)

    context(raise: Raise<LikedJobResult>)
    suspend fun unLikeJob(jobId: JobId)

    fun clear()

    fun getLikedJobsIdsFlow(): Flow<List<JobId>>
}
