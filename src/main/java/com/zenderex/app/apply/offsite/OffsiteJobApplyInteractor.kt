package com.zenderex.app.apply.offsite

import arrow.core.Either
import arrow.core.raise.recover
import com.zenderex.app.apply.ApplyError
import com.zenderex.app.apply.ApplyInteractor
import com.zenderex.app.apply.ApplyResult
import com.zenderex.app.apply.ApplySideEffect
import com.zenderex.app.apply.domain.ApplyDomainError
import com.zenderex.app.apply.usecase.CompleteApplyUseCase
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.jobs.saved.data.SavedJobsLocalStorage
import jobs.Job

class OffsiteJobApplyInteractor(
  private val appModeInteractor: AppModeInteractor,
  private val appJobInteractor: AppJobInteractor,
  private val completeApplyUseCase: CompleteApplyUseCase,
  private val savedJobsLocalStorage: SavedJobsLocalStorage
) : ApplyInteractor {

  override suspend fun handleSideEffect(sideEffect: ApplySideEffect) {
    // No side effects to handle for offsite jobs
  }

  override suspend fun cancelApply() {
    // No apply state to clear for offsite jobs
  }

  /**
   * Offsite applies pass no resume type and no knockout question.
   */
  override suspend fun completeApply(
    jobId: String
  ) =
    completeApplyUseCase.execute(JobId(jobId), null, null)

  /**
   * Applies for a job, either locally or through the offsite apply flow, depending on
   * the app mode.
   *
   * @param job The job to apply for
   * @param jobContext Analytics context for the job view
   * @return Either indicating success or failure
   */
  override suspend fun apply(
    job: Job,
    jobContext: JobContextAnalytics
  ) = run {
    val isOffsiteMode = !appModeInteractor.isGuestMode()
    // Branch order matters. In onsite mode only an already-applied job is handled, locally,
    // without starting the offsite flow. Offsite mode always starts the offsite flow, even for an
    // applied job. An unapplied job in onsite mode yields a Transient error.
    when {
      job.isApplied && !isOffsiteMode -> {
        applyOffsiteJobLocally(job, jobContext)
      }

      isOffsiteMode -> {
        applyOffsiteJob(job, jobContext)
      }

      else -> Either.Left(
        ApplyError.Transient
      )
    }
  }

  /**
   * The saved job is removed only after startOffsiteApply succeeds; on failure it stays saved.
   */
  private suspend fun applyOffsiteJob(
    job: Job,
    jobContext: JobContextAnalytics
  ): Either<ApplyError, ApplyResult.Applied> = when (val result = appJobInteractor.startOffsiteApply(job, jobContext)) {
    is Either.Right -> {
      // Remove the saved job id.
      savedJobsLocalStorage.removeSavedJob(job.id)
      val applyResult = ApplyResult.Applied(job, jobContext)
      Either.Right(applyResult)
    }

    is Either.Left -> {
      val mappedError = mapApplyError(result.value)
      Either.Left(mappedError)
    }
  }

  private fun applyOffsiteJobLocally(
    job: Job,
    jobContext: JobContextAnalytics
  ): Either<ApplyError, ApplyResult.Applied> = recover(
    block = {
      savedJobsLocalStorage.removeSavedJob(job.id)
      appJobInteractor.logJobView(job, jobContext)
      Either.Right(
        ApplyResult.Applied(job, jobContext)
      )
    },
    recover = { error: ApplyError ->
      Either.Left(error)
    }
  )

  /**
   * Maps an ApplyDomainError to an ApplyError.
   */
  private fun mapApplyError(result: ApplyDomainError): ApplyError {
    // The domain Failure message is not passed on; every Failure maps to the same fixed message.
    return when (result) {
      is ApplyDomainError.Transient -> ApplyError.Transient
      is ApplyDomainError.Failure -> ApplyError.ApplyErrorEvent("Unspecified offsite apply error")
    }
  }
}
