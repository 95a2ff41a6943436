package com.zenderex.app.jobs.data

import arrow.core.raise.Raise
import com.zenderex.app.domain.job.ApplyOptions
import jobmodel.Job

/**
 * One job and its apply options, read from the jobs service.
 */
interface JobsRepository {

    context(raise: Raise<ApplyOptionsError>)
    suspend fun applyOptions(jobId: String): ApplyOptions

    /**
     * The job [jobId]; [from] tells the service who asks.
     */
    context(raise: Raise<JobsError>)
    suspend fun getJob(jobId: String, from: String): Job
}
