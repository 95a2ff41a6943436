package com.zenderex.app.apply.domain

import arrow.core.raise.Raise
import com.zenderex.app.apply.data.ApplyResumeType
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestion
import jobcard.JobCard
import kotlinx.coroutines.flow.Flow

/**
 * The user's applications: sent to and read from the job platform, and kept on the device so the
 * app can tell which jobs are applied to.
 */
interface AppliedJobsRepository {
    /**
     * Completes the application [jobId] (the id of the started apply) with the resume [type] it
     * was sent with and the knockout answers, if any; gives the completed application.
     */
    context(raise: Raise<ApplyDomainError>)
    suspend fun completeApply(
        jobId: String,
        type: ApplyResumeType?,
        knockoutQuestion: KnockoutQuestion?,
    ): JobCard

    /**
     * Starts the application for the job [jobId] with the job platform and gives it; raises
     * [ApplyDomainError.AlreadyApplied] when the job was applied to before.
     */
    context(raise: Raise<ApplyDomainError>)
    suspend fun fetchJobCard(jobId: JobId): JobCard

    /**
     * Reads the user's applications from the job platform and keeps them.
     */
    context(raise: Raise<ApplyDomainError>)
    suspend fun fetchAppliedJobs(): List<JobCard>

    /**
     * Keeps [jobCard] among the user's applications, replacing the one for the same job.
     */
    context(raise: Raise<ApplyDomainError>)
    suspend fun storeAppliedJobsInfo(jobCard: JobCard)

    /**
     * Whether the applications kept were read from the job platform since the user signed in.
     */
    suspend fun isAppliedJobsSynced(): Boolean

    /**
     * The application for the job [jobId] as kept, or null while there is none.
     */
    fun observeAppliedJob(jobId: JobId): Flow<JobCard?>

    /**
     * The applications kept, or null before any were read.
     */
    fun observeAppliedJobs(): Flow<List<JobCard>?>

    /**
     * The ids of the jobs applied to.
     */
    fun observeAppliedJobIds(): Flow<List<JobId>>

    /**
     * Forgets the applications kept, as on sign-out.
     */
    suspend fun clear()
}
