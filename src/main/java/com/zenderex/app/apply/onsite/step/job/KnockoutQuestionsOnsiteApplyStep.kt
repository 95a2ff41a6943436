/*
 * Asks the knockout-questions interactor whether a job needs its questionnaire. If it does, the
 * check returns a Questionnaire step built from the job id, the job ad's normalized guid and the
 * company name; if not, it returns Skip. An interactor failure does not come back as a result; it
 * ends the check by being raised through the caller's Raise context.
 */
package com.zenderex.app.apply.onsite.step.job

import arrow.core.Either
import arrow.core.raise.Raise
import arrow.core.raise.either
import com.zenderex.app.apply.ApplyError
import com.zenderex.app.apply.ApplyResult.Step.ApplyStepResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyStep
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsError
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import jobmodel.Job

internal class KnockoutQuestionsOnsiteApplyStep(
    private val knockoutQuestionsInteractor: KnockoutQuestionsInteractor,
) : OnsiteApplyStep {
    override suspend fun check(
        raise: Raise<ApplyError>,
        job: Job,
        userProfile: UserProfile,
    ): OnsiteApplyResult {
        // Knockout question errors are passed on as apply errors with their message
        val shouldShow =
            when (
                val result =
                    either<KnockoutQuestionsError, Boolean> {
                        // The call runs inside with() so the interactor's member is reached within
                        // this either block, whose Raise scope turns any KnockoutQuestionsError
                        // into Either.Left rather than letting it escape.
                        with(knockoutQuestionsInteractor) { shouldShowKnockoutQuestions(job.jobId) }
                    }
            ) {
                is Either.Right -> result.value
                is Either.Left -> raise.raise(ApplyError.Failure(result.value.message))
            }
        return if (shouldShow) {
            // previewMode is left null here; companyId comes from the job ad's normalized guid,
            // while the name comes from companyInfo.
            OnsiteApplyResult.Step(
                step =
                ApplyStepResult.Questionnaire(
                    jobId = job.jobId,
                    companyId = job.jobAdInfo.identity.normalizedGuid,
                    companyName = job.companyInfo.name,
                    previewMode = null,
                ),
            )
        } else {
            OnsiteApplyResult.Skip
        }
    }
}
