package com.zenderex.app.apply.navigation

import android.app.Activity
import com.zenderex.app.navigation.AppNavigator2

/**
 * Carries out the apply flow's navigation for a screen: an apply that goes on at the company's
 * site opens its page, and the screen hears of it through [onResult].
 */
class JobSideEffectLauncher(
    private val activity: Activity,
    private val navigator: AppNavigator2,
    private val onResult: (ApplyResult) -> Unit,
) {
    fun launch(applyUrl: String) {
        if (applyUrl.isBlank()) {
            onResult(ApplyResult.Failed("No apply URL"))
            return
        }
        navigator.openWebPage(activity, applyUrl, false) {
            onResult(ApplyResult.Redirected(applyUrl))
        }
    }
}
