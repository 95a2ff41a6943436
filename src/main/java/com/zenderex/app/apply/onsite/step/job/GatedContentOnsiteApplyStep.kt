package com.zenderex.app.apply.onsite.step.job

import arrow.core.raise.Raise
import com.zenderex.app.apply.ApplyError
import com.zenderex.app.apply.ApplyResult.Step.ApplyStepResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyResult
import com.zenderex.app.apply.onsite.step.OnsiteApplyStep
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.domain.user.UserProfile
import jobs.Job

internal class GatedContentOnsiteApplyStep(
    private val appModeInteractor: AppModeInteractor,
) : OnsiteApplyStep {
    /**
     * Only the app mode decides this step. The job and profile are not read, and it never raises.
     */
    override suspend fun check(
        raise: Raise<ApplyError>,
        job: Job,
        userProfile: UserProfile,
    ): OnsiteApplyResult = if (appModeInteractor.isGuestMode()) {
        OnsiteApplyResult.Step(ApplyStepResult.GatedContent)
    } else {
        OnsiteApplyResult.Skip
    }
}
