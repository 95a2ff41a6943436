package com.zenderex.app.apply.usecase

import arrow.core.Either
import com.zenderex.app.apply.data.ApplyResumeType
import com.zenderex.app.apply.domain.ApplyDomainError
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestion

/**
 * Completes the started application for the job [jobId] with the job platform, with the resume
 * [type] and the knockout answers it was sent with, and keeps the completed application.
 */
interface CompleteApplyUseCase {
    suspend fun execute(
        jobId: JobId,
        type: ApplyResumeType?,
        knockoutQuestion: KnockoutQuestion?,
    ): Either<ApplyDomainError, Unit>

    suspend operator fun invoke(
        jobId: JobId,
        type: ApplyResumeType?,
        knockoutQuestion: KnockoutQuestion?,
    ): Either<ApplyDomainError, Unit> = execute(jobId, type, knockoutQuestion)
}
