package com.zenderex.app.apply.navigation

import android.app.Activity
import android.content.Intent
import com.zenderex.app.jobs.apply.presentation.ApplyConfirmationActivity
import com.zenderex.app.jobs.knockoutquestions.KnockoutQuestionsActivity
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.svx.applyoptions.ApplyOptionsActivity
import com.zenderex.app.svx.uploadedresumepreview.UploadedResumePreviewActivity
import navigation.ApplyNavigation

/**
 * Carries out the apply flow's navigation for a screen: each [ApplyNavigation] opens the screen it
 * names, and the screen hears through [onResult] what came of the apply. The screen hands on the
 * results of the screens started here to [onActivityResult].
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
                    // The apply flow has completed the application itself: nothing more is sent.
                    onResult(ApplyResult.Completed(null))
                }
            }

            is ApplyNavigation.Error -> onResult(ApplyResult.Failed(navigation.message))
            // The apply goes on once the questionnaire is answered (see onActivityResult).
            is ApplyNavigation.Redirect -> activity.startActivityForResult(
                KnockoutQuestionsActivity.newIntent(activity, navigation.jobId, navigation.companyName),
                QUESTIONNAIRE_REQUEST_CODE,
            )

            // The sign-in takes the apply over: this screen's apply ends.
            ApplyNavigation.Finish -> {
                navigator.openWebAuthentication(activity, false)
                onResult(ApplyResult.Cancelled)
            }

            ApplyNavigation.Dismiss -> navigator.showUploadResumeStep(activity)
            ApplyNavigation.Retry, is ApplyNavigation.MethodCancelled ->
                activity.startActivity(Intent(activity, UploadedResumePreviewActivity::class.java))

            ApplyNavigation.Refresh, is ApplyNavigation.Detail, is ApplyNavigation.MethodSelected ->
                navigator.openEditProfile(activity, emptyList())

            // The apply runs again once the user has picked an option (see onActivityResult).
            is ApplyNavigation.Submit -> activity.startActivityForResult(
                ApplyOptionsActivity.createIntent(activity, navigation.requiredData.map(::BasicInfoData), navigation.navigationMode),
                APPLY_OPTIONS_REQUEST_CODE,
            )
            is ApplyNavigation.Cancel -> navigator.openApplyRequirements(activity, navigation.requiredData.map(::BasicInfoData))
        }
    }

    /**
     * The questionnaire answered (OK) lets the apply go on; left, it ends the apply. An apply
     * option picked (OK) runs the apply again.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode == QUESTIONNAIRE_REQUEST_CODE) {
            onResult(if (resultCode == Activity.RESULT_OK) ApplyResult.Restart else ApplyResult.Cancelled)
        }
        if (requestCode == APPLY_OPTIONS_REQUEST_CODE && resultCode == Activity.RESULT_OK) onResult(ApplyResult.Restart)
    }

    private companion object {
        const val QUESTIONNAIRE_REQUEST_CODE = 46
        const val APPLY_OPTIONS_REQUEST_CODE = 37
    }
}
