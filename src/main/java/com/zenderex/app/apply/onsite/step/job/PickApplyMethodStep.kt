/*
 * Chooses one of two steps for the onsite apply flow from the user's profile. A complete profile
 * or a subscription leads to a PickApplyMethod step; anyone else gets a CompleteProfile step. Both
 * branches fetch the job's required profile data, and a failure there is raised as
 * ApplyError.Failure through the caller's Raise context, ending the check.
 */
package com.zenderex.app.apply.onsite.step.job

import arrow.core.Either
import arrow.core.raise.Raise
import com.zenderex.app.apply.ApplyError
import com.zenderex.app.apply.ApplyResult.Step.ApplyStepResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyStep
import com.zenderex.app.apply.usecase.ApplyMethodUseCase
import com.zenderex.app.apply.usecase.GetRequiredProfileDataUseCase
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.svx.applyoptions.CompleteProfileNavigationMode
import jobmodel.Job
import steps.appliedJobData
import steps.getEmail
import steps.getPhone
import steps.isSubscribed
import steps.profileId
import steps.resumeId

class PickApplyMethodStep(
    private val isProfileCompleteUseCase: ApplyMethodUseCase,
    private val getRequiredProfileDataUseCase: GetRequiredProfileDataUseCase,
) : OnsiteApplyStep {
    override suspend fun check(
        raise: Raise<ApplyError>,
        job: Job,
        userProfile: UserProfile,
    ): OnsiteApplyResult {
        val isProfileComplete = isProfileCompleteUseCase(userProfile)
        val isSubscribed = userProfile.isSubscribed()
        // Either flag is enough. For example, an incomplete profile with a subscription gives
        // false || true, which still picks a method, and isProfileComplete is passed on as false.
        val shouldPickMethod = isProfileComplete || isSubscribed

        return if (shouldPickMethod) {
            // Required data is fetched only inside the branch taken, so the use case runs once per
            // check. Its Left value is wrapped directly in ApplyError.Failure.
            val step =
                ApplyStepResult.PickApplyMethod(
                    appliedJobData = job.appliedJobData(),
                    isProfileComplete = isProfileComplete,
                    isMember = isSubscribed,
                    requiredData =
                    when (val requiredData = getRequiredProfileDataUseCase(job)) {
                        is Either.Right -> requiredData.value
                        is Either.Left -> raise.raise(ApplyError.Failure(requiredData.value))
                    },
                )
            OnsiteApplyResult.Step(step)
        } else {
            // This branch is reached only when the profile is incomplete and the user is not
            // subscribed. Navigation always starts at FILL_BASIC_INFO, and the email and phone are
            // taken from the profile.
            val step =
                ApplyStepResult.CompleteProfile(
                    appliedJobData = job.appliedJobData(),
                    profileId = userProfile.profileId(),
                    resumeId = userProfile.resumeId(),
                    requiredData =
                    when (val requiredData = getRequiredProfileDataUseCase(job)) {
                        is Either.Right -> requiredData.value
                        is Either.Left -> raise.raise(ApplyError.Failure(requiredData.value))
                    },
                    navigationMode = CompleteProfileNavigationMode.FILL_BASIC_INFO,
                    userEmail = userProfile.getEmail(),
                    userPhoneNumber = userProfile.getPhone(),
                )
            OnsiteApplyResult.Step(step)
        }
    }
}
