package com.zenderex.app.jobs.domain

import arrow.core.Either
import com.zenderex.app.domain.job.ApplyOptions
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.data.JobsError
import jobmodel.Job

/**
 * A job and its apply options for the screens.
 */
interface JobsDomainRepository {

    suspend fun getJob(jobId: JobId): Either<JobsError, Job>

    suspend fun applyOptions(jobId: JobId): Either<JobsError, ApplyOptions>
}
