/*
 * Wraps the applied-jobs repository for the domain layer, turning ApplyDomainError values raised
 * by its calls into Either results for completing an apply, fetching and storing applied jobs.
 * Observation calls pass straight through, and no state is kept here.
 */
package com.zenderex.app.apply.domain

import arrow.core.Either
import arrow.core.raise.recover
import com.zenderex.app.apply.data.ApplyResumeType
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestion
import jobcard.JobCard
import logging.Logger

class AppliedJobsInteractor(
  private val appliedJobsRepository: AppliedJobsRepository
) {

  suspend fun completeApply(
    jobId: String,
    type: ApplyResumeType?,
    knockoutQuestion: KnockoutQuestion?
  ): Either<ApplyDomainError, JobCard> = recover(
    block = {
      appliedJobsRepository
        .completeApply(jobId, type, knockoutQuestion)
        .let {
          // A completed apply must carry a complete date, so a returned card without one is
          // reported as a Failure rather than a success.
          if (it.applyInfo.applyStatus.applyCompleteDate == null) {
            raise(ApplyDomainError.Failure("Apply Complete Date after complete apply on offsite job is empty"))
          } else {
            Either.Right(it)
          }
        }
    },
    recover = { error: ApplyDomainError ->
      Either.Left(error)
    }
  )

  /**
   * The repository's fetched data is discarded here; callers learn only whether the fetch
   * succeeded or which error was raised.
   */
  suspend fun fetchAppliedJobs(): Either<ApplyDomainError, Unit> = recover(
    block = {
      appliedJobsRepository.fetchAppliedJobs()
        .let { Either.Right(Unit) }
    },
    recover = { error: ApplyDomainError ->
      Either.Left(error)
    }
  ).also {
    // Errors are logged here and still returned unchanged to the caller.
    if (it is Either.Left) {
      Logger.e("Error fetching applied jobs: ${it.value}")
    }
  }

  fun observeAppliedJob(
    jobId: JobId
  ) = appliedJobsRepository.observeAppliedJob(jobId)

  fun observeAppliedJobs() = appliedJobsRepository.observeAppliedJobs()

  fun observeAppliedJobIds() = appliedJobsRepository.observeAppliedJobIds()

  suspend fun storeAppliedJobsInfo(
    jobCard: JobCard
  ): Either<ApplyDomainError, Unit> = recover(
    block = {
      appliedJobsRepository.storeAppliedJobsInfo(jobCard)
        .let { Either.Right(Unit) }
    },
    recover = { error: ApplyDomainError ->
      Either.Left(error)
    }
  )
}
