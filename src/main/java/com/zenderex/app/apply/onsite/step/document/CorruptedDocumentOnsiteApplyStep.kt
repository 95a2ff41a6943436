/*
 * Shows a corrupted-document step when the user's stored document is flagged as corrupted and the
 * current apply method depends on a document; otherwise it skips. The apply method comes from
 * ProfileInteractor. The step carries the job data and the resume name, which is empty when no
 * resume is present.
 */
package com.zenderex.app.apply.onsite.step.document

import jobmodel.Job
import arrow.core.raise.Raise
import com.zenderex.app.apply.ApplyError
import com.zenderex.app.apply.ApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyStep
import com.zenderex.app.domain.job.model.ApplyMethod
import com.zenderex.app.domain.user.UserProfile
import com.zenderex.app.profile.domain.ProfileInteractor
import steps.appliedJobData

class CorruptedDocumentOnsiteApplyStep(
    private val profileInteractor: ProfileInteractor
) : OnsiteApplyStep {

    override suspend fun check(
        raiseContinuation: Raise<ApplyError>,
        job: Job,
        userProfile: UserProfile
    ): OnsiteApplyResult {
        val applyMethod = profileInteractor.getApplyMethod()
        return if (userProfile.isDocumentCorrupted() && applyMethod.needsDocument()) {
            OnsiteApplyResult.Step(
                ApplyResult.Step.ApplyStepResult.CorruptedDocumentApplyStep(
                    appliedJobData = job.appliedJobData(),
                    documentName = userProfile.resume?.name.orEmpty()
                )
            )
        } else {
            OnsiteApplyResult.Skip
        }
    }

    // Apply methods that rely on the uploaded document.
    private fun ApplyMethod?.needsDocument(): Boolean = when (this) {
        // NOT_SPECIFIED counts as document-based, so a corrupted file still produces the step when
        // no method has been chosen; WITH_PROFILE, ASK_ME_NEXT_TIME and a null receiver skip it.
        ApplyMethod.WITH_DOCUMENT,
        ApplyMethod.NOT_SPECIFIED -> true
        ApplyMethod.WITH_PROFILE,
        ApplyMethod.ASK_ME_NEXT_TIME,
        null -> false
    }
}
