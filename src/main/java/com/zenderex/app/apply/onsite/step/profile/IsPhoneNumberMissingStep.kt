package com.zenderex.app.apply.onsite.step.profile

import arrow.core.getOrElse
import arrow.core.raise.Raise
import com.zenderex.app.apply.ApplyError
import com.zenderex.app.apply.ApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyStep
import com.zenderex.app.apply.usecase.GetRequiredProfileDataUseCase
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import jobs.Job
import steps.appliedJobData

/**
 * Checks if phone number is missing and needs to be added.
 */
class IsPhoneNumberMissingStep(
    private val getRequiredProfileDataUseCase: GetRequiredProfileDataUseCase,
) : OnsiteApplyStep {
    override suspend fun check(raise: Raise<ApplyError>, job: Job, userProfile: UserProfile): OnsiteApplyResult {
        // If the required fields can't be loaded, the step fails with ProfileDataError rather than
        // proceeding.
        val requiredFields = getRequiredProfileDataUseCase.execute(job).getOrElse { message ->
            raise.raise(ApplyError.ProfileDataError(message))
        }
        // The phone number is only checked when this job requires it. Otherwise a profile without
        // a number still proceeds.
        val needsPhoneNumber = requiredFields.contains(BasicInfoData.Field.PHONE_NUMBER)

        return if (!needsPhoneNumber) {
            OnsiteApplyResult.Skip
        } else {
            val hasPhoneNumber = userProfile.hasPhoneNumber()

            if (!hasPhoneNumber) {
                // missingInfo carries every required field for the job, not just the phone
                // number.
                OnsiteApplyResult.Step(
                    ApplyResult.Step.ApplyStepResult.PhoneNumberApplyStep(
                        job.appliedJobData(),
                        missingInfo = requiredFields
                    )
                )
            } else {
                OnsiteApplyResult.Skip
            }
        }
    }
}
