/*
 * Checks a user profile against a job's requirements before an onsite apply, in three ordered
 * checks: basic info, supported address, then education. check first loads the job's required
 * fields and aborts through the outer Raise with ProfileDataError if that fails. The three private
 * checks then run inside an either block whose Left is an apply-step result, so the first failing
 * check short-circuits and later checks never run. A Left becomes OnsiteApplyResult.Step carrying
 * CompleteProfile, and a Right (all checks passed) becomes Skip.
 */
package com.zenderex.app.apply.onsite.step.profile

import arrow.core.getOrElse
import arrow.core.raise.Raise
import arrow.core.raise.either
import arrow.core.raise.ensure
import com.zenderex.app.apply.ApplyError
import com.zenderex.app.apply.ApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyStep
import com.zenderex.app.apply.usecase.GetRequiredProfileDataUseCase
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.svx.applyoptions.CompleteProfileNavigationMode
import jobmodel.Job
import steps.appliedJobData
import steps.getEmail
import steps.getPhone
import steps.profileId
import steps.resumeId

/**
 * Blocks the apply flow when basic info is incomplete, the profile location is unsupported, or
 * education is incomplete. Each case raises CompleteProfile with its own navigation mode.
 */
class HasBasicInfoOnsiteApplyStep(
    private val getRequiredProfileDataUseCase: GetRequiredProfileDataUseCase,
    private val locationInteractor: LocationInteractor
) : OnsiteApplyStep {

    /**
     * Two separate channels: a load failure is an ApplyError that ends the step, while an
     * incomplete profile is not an error and comes back as a normal Step result.
     */
    override suspend fun check(raise: Raise<ApplyError>, job: Job, userProfile: UserProfile): OnsiteApplyResult {
        // If the required fields can't be loaded, the whole step fails with ProfileDataError
        // instead of returning a step.
        val requiredFields = getRequiredProfileDataUseCase.execute(job).getOrElse { message ->
            raise.raise(ApplyError.ProfileDataError(message))
        }

        // The first incomplete profile section blocks the apply flow.
        return either<ApplyResult.Step.ApplyStepResult, Unit> {
            // Order decides the screen shown: a profile missing both basic info and education gets
            // FILL_BASIC_INFO, because this check raises before checkEducation is reached.
            checkBasicInfo(job, userProfile, requiredFields)
            // Runs before the education check, so an unsupported location wins over incomplete
            // education.
            checkAddress(locationInteractor, job, userProfile, requiredFields)
            checkEducation(job, userProfile, requiredFields)
        }.fold(
            ifLeft = { onsiteApplyResult -> OnsiteApplyResult.Step(onsiteApplyResult) },
            ifRight = { OnsiteApplyResult.Skip }
        )
    }

    /**
     * The Raise comes from the caller's either block as a context parameter, so these checks can
     * only be called inside such a block.
     */
    context(raise: Raise<ApplyResult.Step.ApplyStepResult>)
    private fun checkBasicInfo(
        job: Job,
        userProfile: UserProfile,
        requiredFields: List<BasicInfoData.Field>
    ) {
        // ensure builds the CompleteProfile value only when the condition is false, then raises it
        // and skips the remaining checks.
        raise.ensure(userProfile.isBasicInfoComplete()) {
            ApplyResult.Step.ApplyStepResult.CompleteProfile(
                appliedJobData = job.appliedJobData(),
                profileId = userProfile.profileId(),
                resumeId = userProfile.resumeId(),
                requiredData = requiredFields,
                navigationMode = CompleteProfileNavigationMode.FILL_BASIC_INFO,
                userEmail = userProfile.getEmail(),
                userPhoneNumber = userProfile.getPhone(),
            )
        }
    }

    context(raise: Raise<ApplyResult.Step.ApplyStepResult>)
    private fun checkEducation(
        job: Job,
        userProfile: UserProfile,
        requiredFields: List<BasicInfoData.Field>
    ) {
        raise.ensure(userProfile.isEducationComplete()) {
            // Differs from checkBasicInfo only in the navigation mode.
            ApplyResult.Step.ApplyStepResult.CompleteProfile(
                job.appliedJobData(),
                userProfile.profileId(),
                userProfile.resumeId(),
                requiredData = requiredFields,
                navigationMode = CompleteProfileNavigationMode.FILL_EDUCATION,
                userEmail = userProfile.getEmail(),
                userPhoneNumber = userProfile.getPhone(),
            )
        }
    }

    context(raise: Raise<ApplyResult.Step.ApplyStepResult>)
    private suspend fun checkAddress(
        locationInteractor: LocationInteractor,
        job: Job,
        userProfile: UserProfile,
        requiredFields: List<BasicInfoData.Field>
    ) {
        // The profile's location is checked for support by the same LocationInteractor instance
        // the class holds, passed in from check.
        val supported = locationInteractor.isValidAddress(userProfile.location)

        // An unsupported location uses FILL_BASIC_INFO, the same mode as incomplete basic info, so
        // the two cases cannot be told apart by mode.
        raise.ensure(supported) {
            ApplyResult.Step.ApplyStepResult.CompleteProfile(
                job.appliedJobData(),
                userProfile.profileId(),
                userProfile.resumeId(),
                requiredFields,
                navigationMode = CompleteProfileNavigationMode.FILL_BASIC_INFO,
                userEmail = userProfile.getEmail(),
                userPhoneNumber = userProfile.getPhone(),
            )
        }
    }
}
