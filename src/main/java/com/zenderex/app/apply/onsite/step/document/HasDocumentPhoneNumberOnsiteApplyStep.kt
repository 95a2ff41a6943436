package com.zenderex.app.apply.onsite.step.document

import jobs.Job
import arrow.core.raise.Raise
import com.zenderex.app.apply.ApplyError
import arrow.core.Either as ApplyOutcome
import com.zenderex.app.apply.ApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyStep
import com.zenderex.app.apply.usecase.GetRequiredProfileDataUseCase
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import steps.appliedJobData

class HasDocumentPhoneNumberOnsiteApplyStep(
    private val getRequiredProfileDataUseCase: GetRequiredProfileDataUseCase
) : OnsiteApplyStep {

    override suspend fun check(
        raiseContinuation: Raise<ApplyError>,
        job: Job,
        userProfile: UserProfile
    ): OnsiteApplyResult =
        when (
            val outcome = getRequiredProfileDataUseCase.execute(
                job = job
            )
        ) {
            is ApplyOutcome.Right -> {
                val missingInfo = outcome.value
                // True when PHONE_NUMBER appears in the list returned by the required-data use
                // case.
                val hasPhoneNumber = missingInfo.contains(BasicInfoData.Field.PHONE_NUMBER)
                val isPhoneVerified = userProfile.isPhoneVerified()
                // A verified phone skips this step even when the field is listed.
                if (hasPhoneNumber && isPhoneVerified.not()) {
                    OnsiteApplyResult.Step(
                        ApplyResult.Step.ApplyStepResult.PhoneNumberApplyStep(
                            appliedJobData = job.appliedJobData(),
                            missingInfo = missingInfo
                        )
                    )
                } else {
                    OnsiteApplyResult.Skip
                }
            }
            is ApplyOutcome.Left -> raiseContinuation.raise(ApplyError.ApplyErrorEvent(outcome.value))
        }
}
