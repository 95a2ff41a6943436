package com.zenderex.app.apply

import arrow.core.Either
import com.zenderex.app.apply.domain.ApplyDomainError
import com.zenderex.app.domain.analytics.JobContextAnalytics
import jobs.Job

/**
 * Runs the apply for a job: from its first check to the sent application.
 */
interface ApplyInteractor {
    /**
     * Runs the apply for [job]: either a step the user goes through first, or the sent
     * application.
     */
    suspend fun apply(job: Job, analytics: JobContextAnalytics): Either<ApplyError, ApplyResult>

    /**
     * Takes a choice made in an apply dialog into account before the apply runs again.
     */
    suspend fun handleSideEffect(sideEffect: ApplySideEffect)

    /**
     * Drops what a started apply left pending.
     */
    suspend fun cancelApply()

    /**
     * Marks the apply to the job [jobId] as completed with the job platform.
     */
    suspend fun completeApply(jobId: String): Either<ApplyDomainError, Unit>
}
