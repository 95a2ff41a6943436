/*
 * Completes an apply inside an Arrow either block: it reads the applied-job record for the job,
 * completes the apply with that record's own id rather than the JobId, then stores the returned
 * info. A missing record, or a Left from any later step, ends the block before the remaining steps
 * run.
 */
package com.zenderex.app.apply.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.zenderex.app.apply.data.ApplyResumeType
import com.zenderex.app.apply.domain.AppliedJobsInteractor
import com.zenderex.app.apply.domain.ApplyDomainError as ApplyResult
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestion
import kotlinx.coroutines.flow.first
import logging.Logger

class CompleteApplyUseCaseImpl(
    private val appliedJobsInteractor: AppliedJobsInteractor
) : CompleteApplyUseCase {

    override suspend fun execute(
        jobId: JobId,
        type: ApplyResumeType?,
        knockoutQuestion: KnockoutQuestion?
    ): Either<ApplyResult, Unit> = either {
        // first() reads one current value from the flow rather than waiting for later updates.
        val appliedJob = appliedJobsInteractor.observeAppliedJob(jobId).first()

        val appliedId = appliedJob?.id?.value

        if (appliedId == null) {
            Logger.errorReporter.report("Searched appliedId by jobId was NOT found")

            // raise ends the either block here, so completeApply and storeAppliedJobsInfo are
            // never reached.
            raise(ApplyResult.Failure("Applied job was not found. Cannot complete apply"))
        }

        val appliedJobsInfo = appliedJobsInteractor.completeApply(
            jobId = appliedId,
            type = type,
            knockoutQuestion = knockoutQuestion
        ).bind()

        appliedJobsInteractor.storeAppliedJobsInfo(appliedJobsInfo).bind()
    }
}
