package com.zenderex.app.domain.job.likedjobs

import arrow.core.raise.Raise
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.v2.JobId
import jobmodel.Job
import kotlinx.coroutines.flow.Flow
import model.SavedJob

/**
 * The user's liked (saved) jobs: observed, liked and unliked, each action tracked; disliking and
 * taking a dislike back go through the disliked jobs.
 */
interface LikedJobsInteractor {

    fun getLikedJobs(): Flow<List<SavedJob>>

    suspend fun getLikedJobIds(): List<JobId>

    suspend fun unLikeJob(raise: Raise<LikedJobResult>, job: Job, analytics: JobContextAnalytics)

    suspend fun likeJob(raise: Raise<LikedJobResult>, job: Job, analytics: JobContextAnalytics)

    /**
     * Likes every job; gives the ids of those that were liked.
     */
    suspend fun likeJobs(raise: Raise<LikedJobResult>, savedJobs: List<Pair<Job, JobContextAnalytics>>): List<JobId>

    /**
     * Dislikes (passes on) [job]; a failure is raised as a [LikedJobResult.Failure].
     */
    context(raise: Raise<LikedJobResult>)
    suspend fun dislike(job: Job, analytics: JobContextAnalytics)

    /**
     * Takes the dislike of the job [id] back; a failure is raised as a [LikedJobResult.Failure].
     */
    context(raise: Raise<LikedJobResult>)
    suspend fun undislike(id: JobId)
}
