/*
 * Shows the gated-content screen, sends its two buttons to web registration or login through
 * AppNavigator, and finishes with RESULT_OK when either returns OK. The sign-up flow comes from
 * the ACTION extra on the launching intent. On success the same launching intent is sent back, so
 * its ACTION and ID extras reach the caller unchanged.
 */
package com.zenderex.app.gatedcontent.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.presentation.webauthentication.SignupFlow
import org.koin.android.ext.android.inject
import com.lorsalin.jobr.R
import com.zenderex.app.gatedcontent.presentation.screen.GatedContentScreen
import theme.AppTheme as ComposeUi
import events.AnalyticsEvent2 as ScreenViewEvent
import com.zenderex.app.domain.analytics.AppScreenName as AnalyticsScreen

class GatedContentActivity : BaseActivity() {
    override fun getTitleResId(): Int? = R.string.gated_content
    private val navigator: AppNavigator by inject()
    private val analytics: AnalyticsTracker by inject()

    /**
     * Parsed once, on first use. A missing extra means NONE, while a name outside the enum makes
     * valueOf throw IllegalArgumentException.
     */
    private val action by lazy {
        val actionName = intent.getStringExtra("ACTION")
        if (actionName == null) {
            GatedContentActivityResultContract.Action.NONE
        } else {
            GatedContentActivityResultContract.Action.valueOf(actionName)
        }
    }

    private fun navigateToCreateAccount() {
        startCreateAccount()
    }

    private fun navigateToLogin() {
        startLogin()
    }

    private fun finishWithResult() {
        // Returning the launching intent hands the contract's ACTION and ID extras to parseResult;
        // for example, ACTION=APPLY with a job id comes back as ApplyInput.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * SAVE, PASS and NONE all map to Onboarding, as does a bare intent from createIntent, which
     * carries no ACTION.
     */
    private fun SignupFlow(): SignupFlow {
        return when (action) {
            GatedContentActivityResultContract.Action.APPLY -> SignupFlow.Apply
            GatedContentActivityResultContract.Action.CAREER_ADVICE -> SignupFlow.CareerAdvice
            else -> SignupFlow.Onboarding
        }
    }

    private fun startCreateAccount() {
        navigator.startWebAuthRegisterForResult(
            this,
            REQUEST_CODE_CREATE_ACCOUNT,
            SignupFlow()
        )
    }

    private fun startLogin() {
        // Shares the create-account request code, so the result handler treats login and
        // registration alike.
        navigator.startWebAuthSignUpForResult(
            this,
            REQUEST_CODE_CREATE_ACCOUNT,
            SignupFlow()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked; a cancelled auth leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            finishWithResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            ComposeUi {
                // The third callback finishes without setResult, so the caller gets the default
                // RESULT_CANCELED.
                GatedContentScreen(
                    ::navigateToCreateAccount,
                    ::navigateToLogin,
                    ::finish,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from an auth screen.
        analytics.track(ScreenViewEvent(AnalyticsScreen.GATED_CONTENT))
    }

    companion object {
        private const val REQUEST_CODE_CREATE_ACCOUNT = 31

        fun createIntent(context: Context): Intent = Intent(context, GatedContentActivity::class.java)
    }
}
