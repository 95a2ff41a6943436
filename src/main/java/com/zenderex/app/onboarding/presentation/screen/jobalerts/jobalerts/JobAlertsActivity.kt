/*
 * Hosts the job alerts screen: it sets the Compose content to JobAlertsScreen with the injected
 * view model, and closes itself through the lambda that screen receives. It also logs a
 * screen-view analytics event.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.jobalerts

import theme.AppTheme
import com.alsatro.utils.base.BaseActivity
import com.lorsalin.jobr.R.string as StringRes
import events.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.presentation.screen.jobalerts.jobalerts.screen.JobAlertsScreen
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class JobAlertsActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, JobAlertsActivity::class.java)
    }

    override fun getTitleResId(): Int? = StringRes.jobAlertsTitle

    private val analyticsTracker: AnalyticsTracker by inject()
    private val viewModel: JobAlertsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before the base class's onCreate and before any content is set.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                JobAlertsScreen(viewModel) { finish() }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so returning to this activity logs the event again; it reuses
        // the view model's screen name constant.
        analyticsTracker.trackEvent(AnalyticsEvent(JobAlertsViewModel.screenName))
    }
}
