package com.zenderex.app.apply.navigation

import android.app.Activity
import android.content.Intent
import com.zenderex.app.jobs.apply.presentation.ApplyConfirmationActivity
import com.zenderex.app.jobs.knockoutquestions.KnockoutQuestionsActivity
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.svx.uploadedresumepreview.UploadedResumePreviewActivity
import navigation.ApplyNavigation

/**
 * Carries out the apply flow's navigation for a screen: each [ApplyNavigation] opens the screen it
 * names, and the screen hears through [onResult] what came of the apply.
 */
class JobSideEffectLauncher(
    private val activity: Activity,
    private val navigator: AppNavigator2,
    private val onResult: (ApplyResult) -> Unit,
) {
    fun launch(navigation: ApplyNavigation) {
        when (navigation) {
            is ApplyNavigation.Completed -> {
                val job = navigation.params.appliedJob
                val applyUrl = job.applyInfo.applyUrl
                if (job.isOffsiteApply && !applyUrl.isNullOrBlank()) {
                    // The apply goes on at the company's site; the screen then offers to mark it applied.
                    navigator.openWebPage(activity, applyUrl, false) {
                        onResult(ApplyResult.Redirected(applyUrl))
                    }
                } else {
                    activity.startActivity(ApplyConfirmationActivity.createIntent(activity, navigation.params))
                    onResult(ApplyResult.Completed(job.jobId))
                }
            }

            is ApplyNavigation.Error -> onResult(ApplyResult.Failed(navigation.message))
            // The questionnaire and the sign-in take the apply over: this screen's apply ends.
            is ApplyNavigation.Redirect -> {
                activity.startActivity(KnockoutQuestionsActivity.newIntent(activity, navigation.jobId, navigation.companyId.orEmpty()))
                onResult(ApplyResult.Cancelled)
            }

            ApplyNavigation.Finish -> {
                navigator.openWebAuthentication(activity, false)
                onResult(ApplyResult.Cancelled)
            }

            ApplyNavigation.Dismiss -> navigator.showUploadResumeStep(activity)
            ApplyNavigation.Retry, is ApplyNavigation.MethodCancelled ->
                activity.startActivity(Intent(activity, UploadedResumePreviewActivity::class.java))

            ApplyNavigation.Refresh, is ApplyNavigation.Detail, is ApplyNavigation.MethodSelected ->
                navigator.openEditProfile(activity, emptyList())

            is ApplyNavigation.Submit -> navigator.openApplySettings(activity)
            is ApplyNavigation.Cancel -> navigator.openApplyRequirements(activity, emptyList())
        }
    }
}
