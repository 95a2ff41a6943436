/*
 * Shows the force-upgrade screen for a status passed by name in the launching intent, and wires
 * the screen's dismiss and store actions to activity methods. The status is re-read from the
 * intent each time it is needed. Both back presses and dismiss finish with a result code that
 * depends on it, and analytics records the screen on each resume.
 */
package com.zenderex.app.forceupgrade.presentation

import com.alsatro.utils.base.BaseActivity
import theme.AppTheme
import com.lorsalin.jobr.R.string as StringRes
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.forceupgrade.domain.ForceUpgradeStatus
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.forceupgrade.presentation.screen.ForceUpgradeScreen as ForceUpgradeView
import logging.Logger
import events.AnalyticsEvent2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class ForceUpgradeActivity : BaseActivity() {

    override fun getTitleResId(): Int? = StringRes.forceUpgradeTitle
    private val viewModel: ForceUpgradeViewModel by viewModel()
    private val navigator: AppNavigator2 by inject()
    private val appId: String by inject(qualifier = named("appId"))
    private val analytics: AnalyticsTracker by inject()

    companion object {
        // The status travels as its enum name under FORCE_UPDATE_KEY. A Deprecated status also
        // starts a new task and clears the existing one, so no earlier activities remain beneath
        // this screen.
        fun createIntent(context: Context, updateStatus: ForceUpgradeStatus): Intent {
            return Intent(context, ForceUpgradeActivity::class.java).apply {
                putExtra(FORCE_UPDATE_KEY, updateStatus.name)
                if (updateStatus == ForceUpgradeStatus.Deprecated) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
            }
        }
    }

    private fun openAppStore() {
        navigator.openPlayStoreListing(this, appId)
    }

    private fun finishWithResult() {
        // Deprecated reports RESULT_CANCELED and every other status RESULT_OK. The launching
        // intent, with its status extra, is returned as the result data.
        val resultStatus = if (getUpdateStatus() == ForceUpgradeStatus.Deprecated) {
            RESULT_CANCELED
        } else {
            RESULT_OK
        }
        setResult(resultStatus, intent)
        finish()
    }

    /**
     * The type of force update being displayed by this activity.
     */
    private fun getUpdateStatus(): ForceUpgradeStatus =
        kotlin.runCatching {
            val message = "Can not create ForceUpgradeActivity without update type."
            // A missing bundle or extra throws here. A name that matches no constant, such as
            // "Foo", makes valueOf throw IllegalArgumentException as well.
            val statusString = intent.extras?.getString(FORCE_UPDATE_KEY)
                ?: throw IllegalArgumentException(message)
            ForceUpgradeStatus.valueOf(statusString)
        }.getOrElse {
            // Only IllegalArgumentException is handled: it is logged, the activity finishes, and
            // UpToDate is returned. Any other throwable is rethrown.
            val exception = it as? IllegalArgumentException ?: throw it
            Logger.error(
                exception,
                exception.message ?: "Can not create ForceUpgradeActivity without update type."
            )
            finish()
            ForceUpgradeStatus.UpToDate // Return UpToDate status since the activity is finished.
        }

    override fun onBackPressed() {
        // Back goes through finishWithResult, so it sets the same result code as the screen's
        // dismiss action.
        finishWithResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                ForceUpgradeView(
                    viewModel,
                    ::finishWithResult,
                    ::openAppStore
                )
            }
        }

        // If the status is unreadable, getUpdateStatus has already called finish, and UpToDate is
        // passed to the view model.
        viewModel.setUpdateStatus(getUpdateStatus())
    }

    override fun onResume() {
        super.onResume()
        // Because this runs in onResume, the screen event is recorded again each time the activity
        // returns to the foreground.
        analytics.track(AnalyticsEvent2(ForceUpgradeViewModel.screenName()))
    }

}

/**
 * Extra key shared by createIntent and getUpdateStatus.
 */
private const val FORCE_UPDATE_KEY = "updateStatus"
