/*
 * Hosts the Compose job title type-ahead screen and returns the picked title to whichever activity
 * launched it. Koin supplies the view model and analytics tracker. The activity passes the view
 * model to JobTitleTypeAheadScreen together with two callbacks. Selecting a title sets RESULT_OK
 * with the title before finishing. Navigating up finishes without a result, so the caller gets the
 * default canceled result.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle.screen.JobTitleTypeAheadScreen
import events.AnalyticsEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.string as StringRes
import com.alsatro.utils.base.BaseActivity
import theme.AppTheme as ComposeUi

class JobTitleTypeAheadActivity : BaseActivity() {

    override fun getTitleResId(): Int? = StringRes.jobTitleTypeAheadTitle

    private val viewModel: JobTitleTypeAheadViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, JobTitleTypeAheadActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            ComposeUi {
                JobTitleTypeAheadScreen(
                    viewModel = viewModel,
                    onNavigateUp = { finish() },
                    onJobTitleSelected = { title -> finishWithJobTitle(title) },
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent from onResume, so a screen view is recorded every time the screen returns to the
        // foreground, not only when it is first created.
        analytics.track(AnalyticsEvent(JobTitleTypeAheadViewModel.screenName))
    }

    // Hands the chosen title back to the caller and closes the screen.
    private fun finishWithJobTitle(title: String) {
        // The caller must read the result with this exact extra key.
        val result = Intent().apply { putExtra("selected_job_title", title) }
        setResult(RESULT_OK, result)
        finish()
    }
}
