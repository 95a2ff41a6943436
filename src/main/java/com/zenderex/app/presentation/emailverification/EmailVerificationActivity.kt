/*
 * Hosts the email verification Compose screen and reports how it ended to the launching screen as
 * a result code. The screen's cancel callback sets RESULT_CANCELED and its success callback sets
 * RESULT_OK, and each then finishes the activity.
 */
package com.zenderex.app.presentation.emailverification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.presentation.emailverification.screen.EmailVerificationScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R
import theme.AppTheme

class EmailVerificationActivity: BaseActivity() {
    override fun getTitleResId(): Int? = R.string.email_verification

    /**
     * Resolved from Koin lazily on first read inside setContent, and scoped to this activity.
     */
    private val viewModel by viewModel<EmailVerificationViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                EmailVerificationScreen(
                    viewModel = viewModel,
                    onCancelScreen = ::finishWithCancel,
                    onCloseScreenWithSuccess = ::finishWithSuccess,
                )
            }
        }
    }

    private fun finishWithCancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun finishWithSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * Builds an intent with no extras; a caller that starts it for a result reads RESULT_OK or
         * RESULT_CANCELED.
         */
        fun createIntent(
            context: Context,
        ) = Intent(
            context,
            EmailVerificationActivity::class.java,
        )
    }
}
