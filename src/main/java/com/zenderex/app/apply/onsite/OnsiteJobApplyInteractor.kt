/*
 * Drives an onsite job application. apply checks guest mode, loads the profile, marks the job
 * started and drops it from saved jobs, then runs an ordered list of steps chosen by the profile's
 * apply method. Only when every step skips does it submit the application through
 * AppJobInteractor. Domain errors become apply errors through mapApplyResult, which is used both
 * inside the either block and by finishOnsiteApply. Cancellation and side effects are delegated to
 * the steps and to ApplyProfileInteractor.
 */
package com.zenderex.app.apply.onsite

import arrow.core.Either
import arrow.core.left
import arrow.core.raise.either
import arrow.core.raise.withError
import arrow.core.right
import com.zenderex.app.apply.ApplyError as ApplyApplyError
import com.zenderex.app.apply.ApplyInteractor
import com.zenderex.app.apply.ApplyProfileInteractor
import com.zenderex.app.apply.ApplyResult
import com.zenderex.app.apply.ApplySideEffect
import com.zenderex.app.apply.data.ApplyResumeType
import com.zenderex.app.apply.domain.ApplyDomainError
import com.zenderex.app.apply.onsite.step.CancellableApplyStep
import com.zenderex.app.apply.onsite.step.OnsiteApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyStep
import com.zenderex.app.apply.onsite.step.job.PickApplyMethodStep
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.model.ApplyMethod
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.jobs.saved.data.SavedJobsLocalStorage
import com.zenderex.app.profile.domain.ProfileInteractor
import jobmodel.Job
import result.unwrap

/**
 * The three step lists are injected; in every branch of apply, jobApplySteps come first and the
 * method-specific steps follow.
 */
class OnsiteJobApplyInteractor(
    private val jobApplySteps: List<@JvmSuppressWildcards OnsiteApplyStep>,
    private val profileApplySteps: List<@JvmSuppressWildcards OnsiteApplyStep>,
    private val documentApplySteps: List<@JvmSuppressWildcards OnsiteApplyStep>,
    private val appJobInteractor: AppJobInteractor,
    private val pickApplyMethodStep: PickApplyMethodStep,
    private val sideEffectHandler: ApplyProfileInteractor,
    private val appModeInteractor: AppModeInteractor,
    private val profileInteractor: ProfileInteractor,
    private val savedJobsLocalStorage: SavedJobsLocalStorage
) : ApplyInteractor {
    /**
     * Only job steps that implement CancellableApplyStep are cancelled; profile and document steps
     * are never reached here.
     */
    override suspend fun cancelApply() {
        jobApplySteps.filterIsInstance<CancellableApplyStep>().forEach {
            it.cancel()
        }
    }

    override suspend fun handleSideEffect(sideEffect: ApplySideEffect) {
        sideEffectHandler.handle(sideEffect)
    }

    override suspend fun apply(
        job: Job,
        analytics: JobContextAnalytics
    ): Either<ApplyApplyError, ApplyResult> {
        return either {
            if (appModeInteractor.isGuestMode()) {
                // Runs before the profile fetch, so a blocked mode starts nothing; it is reported
                // as a Right carrying a Transient error, not as a Left.
                return ApplyResult.Failed(ApplyApplyError.Transient).right()
            }

            // A profile that unwraps to null ends the either block with a Left before the job is
            // started, so nothing has been changed by then.
            val profile = getProfile()
                ?: raise(ApplyApplyError.ApplyErrorEvent("Profile is null"))

            // Domain errors raised here are reported as apply errors
            withError(::mapApplyResult) {
                // bind inside withError turns a Left from startApply into the mapped apply error
                // and stops there, so removeSavedJob runs only after startApply succeeds.
                appJobInteractor.startApply(jobId = job.id).bind()

                savedJobsLocalStorage.removeSavedJob(jobId = job.id)
            }
            val applyMethod = profileInteractor.getApplyMethod()

            // Example: WITH_PROFILE with two job steps and three profile steps checks five steps
            // in that order. Any other method appends pickApplyMethodStep as the single final
            // step.
            val applySteps: List<OnsiteApplyStep> = when (applyMethod) {
                ApplyMethod.WITH_PROFILE -> run {
                    jobApplySteps + profileApplySteps
                }
                ApplyMethod.WITH_DOCUMENT -> run {
                    jobApplySteps + documentApplySteps
                }
                else -> jobApplySteps + pickApplyMethodStep
            }

            for (step in applySteps) {
                // check receives this Raise scope, so a step can also raise an apply error and end
                // apply with a Left.
                when (val stepResult = step.check(this, job, profile)) {
                    is OnsiteApplyResult.Skip -> {
                        // proceed with the next step
                    }
                    is OnsiteApplyResult.Step -> {
                        // A Step skips the remaining steps and finishOnsiteApply, and comes back
                        // as a Right, not a Left. The job has already been started and removed
                        // from saved jobs by then.
                        return ApplyResult.Step(stepResult.step).right()
                    }
                }
            }

            return when (applyMethod) {
                ApplyMethod.WITH_PROFILE -> finishOnsiteApply(
                    job,
                    ApplyResumeType.PROFILE,
                    analytics
                )

                ApplyMethod.WITH_DOCUMENT -> finishOnsiteApply(
                    job,
                    ApplyResumeType.RESUME_DOCUMENT,
                    analytics
                )

                // These methods run pickApplyMethodStep last; if it returns Skip, this throws
                // IllegalStateException instead of raising an apply error.
                ApplyMethod.ASK_ME_NEXT_TIME,
                ApplyMethod.NOT_SPECIFIED -> error("Apply method should be specified")
            }
        }
    }

    override suspend fun completeApply(
        jobId: String
    ): Either<ApplyDomainError, Unit> {
        // This always returns a Left Failure; for onsite jobs the application is submitted within
        // apply itself.
        return ApplyDomainError.Failure("Complete Apply has no implementation for onsite jobs").left()
    }

    private suspend fun getProfile(): UserProfile? {
        return profileInteractor.fetchProfile().unwrap()
    }

    private suspend fun finishOnsiteApply(
        job: Job,
        appliedBy: ApplyResumeType,
        analytics: JobContextAnalytics
    ): Either<ApplyApplyError, ApplyResult> {
        // The Right value from the submission is discarded and replaced by Applied, carrying the
        // same job and analytics passed in.
        return when (val applyResult = appJobInteractor.apply(job, appliedBy, analytics)) {
            is Either.Right -> Either.Right(ApplyResult.Applied(job, analytics))
            is Either.Left -> Either.Left(mapApplyResult(applyResult.value))
        }
    }

    /**
     * Transient domain errors lose their detail and become Unknown, while a Failure keeps its
     * message; for example, Failure("x") becomes ApplyErrorEvent("x").
     */
    private fun mapApplyResult(result: ApplyDomainError): ApplyApplyError {
        return when (result) {
            is ApplyDomainError.Transient -> ApplyApplyError.Unknown
            is ApplyDomainError.Failure -> ApplyApplyError.ApplyErrorEvent(result.message)
        }
    }
}
