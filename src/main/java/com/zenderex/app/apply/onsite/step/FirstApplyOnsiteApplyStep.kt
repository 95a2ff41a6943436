/*
 * Decides whether the onsite apply flow shows its first-apply step and, if so, which form it
 * takes. check reads the user's apply method from ProfileInteractor, then asks AppJobInteractor
 * whether the first-apply dialog should appear, and skips when it should not. For a profile
 * method, the step carries the job data, email, phone and the missing fields from
 * GetRequiredProfileDataUseCase. For a document method, it carries the resume name, which is empty
 * when there is no resume.
 */
package com.zenderex.app.apply.onsite.step

import jobmodel.Job
import arrow.core.raise.Raise
import com.zenderex.app.apply.ApplyError
import arrow.core.Either as ApplyOutcome
import com.zenderex.app.apply.ApplyResult
import com.zenderex.app.apply.usecase.GetRequiredProfileDataUseCase
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.model.ApplyMethod
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.profile.domain.ProfileInteractor
import steps.appliedJobData
import steps.getEmail
import steps.getPhone

class FirstApplyOnsiteApplyStep(
    private val appJobInteractor: AppJobInteractor,
    private val profileInteractor: ProfileInteractor,
    private val getRequiredProfileDataUseCase: GetRequiredProfileDataUseCase
) : OnsiteApplyStep {

    override suspend fun check(
        raiseContinuation: Raise<ApplyError>,
        job: Job,
        userProfile: UserProfile,
    ) = with(raiseContinuation) {
        val applyMethod = profileInteractor.getApplyMethod()
        if (!appJobInteractor.shouldShowFirstApplyDialog()) {
            OnsiteApplyResult.Skip
        } else {
            val applyStepResult = when (applyMethod) {
                ApplyMethod.WITH_PROFILE -> {
                    val appliedJobData = job.appliedJobData()
                    val email = userProfile.getEmail()
                    val phoneNumber = userProfile.getPhone()
                    // A Left from the use case is raised as ApplyErrorEvent, which ends check
                    // through the Raise context, so no step result is built; a Right yields the
                    // missing-field list passed into the step.
                    val missingInfo = when (
                        val outcome = getRequiredProfileDataUseCase.execute(
                            job = job
                        )) {
                        is ApplyOutcome.Left -> raise(ApplyError.ApplyErrorEvent(outcome.value))
                        is ApplyOutcome.Right -> outcome.value
                    }
                    ApplyResult.Step.ApplyStepResult.WithProfileApplyStep(
                        appliedJobData = appliedJobData,
                        userEmail = email,
                        userPhoneNumber = phoneNumber,
                        missingInfo = missingInfo
                    )
                }
                ApplyMethod.WITH_DOCUMENT -> {
                    ApplyResult.Step.ApplyStepResult.DocumentApplyStep(
                        appliedJobData = job.appliedJobData(),
                        documentName = userProfile.resume?.name.orEmpty()
                    )
                }
                // No step exists for these methods; error throws IllegalStateException rather than
                // raising an ApplyError, so the failure does not go through the Raise context.
                ApplyMethod.NOT_SPECIFIED,
                ApplyMethod.ASK_ME_NEXT_TIME -> error("Apply method is not specified")
            }
            OnsiteApplyResult.Step(applyStepResult)
        }
    }
}
