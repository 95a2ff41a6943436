package com.zenderex.app.apply

import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.profile.domain.ProfileInteractor

/**
 * Keeps the choices made in the apply dialogs, so the next run of the apply follows them.
 */
class ApplyProfileInteractor(
    private val appJobInteractor: AppJobInteractor,
    private val profileInteractor: ProfileInteractor,
) {
    suspend fun handle(sideEffect: ApplySideEffect) {
        when (sideEffect) {
            // The first-apply dialog was answered: the next run goes past it.
            ApplySideEffect.Dismiss -> appJobInteractor.refreshAppliedJobs()
            // The next run reads the apply method back from the profile.
            is ApplySideEffect.MethodSelected -> profileInteractor.saveApplyMethod(sideEffect.applyMethod)
        }
    }
}
