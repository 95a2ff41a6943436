package com.zenderex.app.apply.onsite.step.document

import jobs.Job
import arrow.core.raise.Raise
import com.zenderex.app.apply.ApplyError
import outcome.ApplyOutcome
import com.zenderex.app.apply.ApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyStep
import com.zenderex.app.apply.usecase.GetRequiredProfileDataUseCase
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoModel

class HasDocumentPhoneNumberOnsiteApplyStep(
    private val getRequiredProfileDataUseCase: GetRequiredProfileDataUseCase
) : OnsiteApplyStep {

    override suspend fun check(
        raiseContinuation: Raise<ApplyError.ApplyErrorEvent>,
        job: Job,
        userProfile: UserProfile
    ): OnsiteApplyResult =
        when (
            val outcome = getRequiredProfileDataUseCase.execute(
                job = job
            )
        ) {
            is ApplyOutcome.ApplyOutcomeSuccess -> {
                val missingInfo = outcome.value
                // True when PHONE_NUMBER appears in the list returned by the required-data use
                // case.
                val hasPhoneNumber = missingInfo.contains(BasicInfoModel.BasicInfoField.PHONE_NUMBER)
                val isPhoneVerified = userProfile.isPhoneVerified()
                // A verified phone skips this step even when the field is listed.
                if (hasPhoneNumber && isPhoneVerified.not()) {
                    OnsiteApplyResult.Applicable(
                        ApplyResult.ApplyStepResult.PhoneNumberApplyStep(
                            appliedJobData = job.appliedJobData(),
                            missingInfo = missingInfo
                        )
                    )
                } else {
                    OnsiteApplyResult.NotApplicable
                }
            }
            is ApplyOutcome.ApplyOutcomeError -> raiseContinuation.raise(ApplyError.ApplyErrorEvent(outcome.value))
        }
}
