/*
 * Shows the saved-jobs list in Compose and connects it to navigation, analytics and the apply
 * flow. The screen reads its state from SavedJobsViewModel. A job click looks the job up in that
 * state, sends a click event, then opens job details. Apply side effects from the screen go to
 * JobSideEffectLauncher. Its activity results come back through onActivityResult, and handleResult
 * turns them into view model calls.
 */
package com.zenderex.app.presentation.myjobs.savedjobs

import com.alsatro.utils.base.BaseActivity
import com.lorsalin.jobr.R.string as StringRes
import jobmodel.Job
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent
import paging.JobPageInfo
import com.zenderex.app.apply.navigation.ApplyResult
import com.zenderex.app.apply.navigation.JobSideEffectLauncher
import logging.Logger
import com.zenderex.app.compose.MonsterScreen as AppTheme
import com.zenderex.app.compose.analytics.logScreenEvent as LoadingOverlay
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SavedJobsActivity : BaseActivity() {
    private val titleRes: Int = StringRes.savedJobs

    private val navigator: AppNavigator2 by inject()
    private val analytics: AnalyticsTracker by inject()
    private val viewModel: SavedJobsViewModel by viewModel()
    /**
     * Passing navigator here reads the injected property while the activity is being constructed,
     * so it is resolved before onCreate. The bound ::handleResult is how finished apply flows
     * report back.
     */
    private val effectLauncher = JobSideEffectLauncher(this, navigator, ::handleResult)

    override fun getTitleResId(): Int? = titleRes

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // With false, the Compose content draws behind the system bars and handles insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            AppTheme {
                // Called with the view model's screen name each time this content is composed.
                LoadingOverlay(SavedJobsViewModel.screenName)

                SavedJobsScreen(
                    viewModel = viewModel,
                    onBackClick = { finish() },
                    onJobClick = { jobId, jobIndex ->
                        openJob(jobId, jobIndex)
                    },
                    onSideEffect = effectLauncher::launch,
                    onHomeLinkClicked = { navigator.openJobSearch(this, null) },
                )
            }
        }
    }

    // Forwards results of the apply flow to the view model.
    // The questionnaire started for the apply answers here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request and result codes are passed on; the Intent data is not used here.
        effectLauncher.onActivityResult(requestCode, resultCode)
    }

    private fun handleResult(result: ApplyResult) {
        when (result) {
            is ApplyResult.Completed -> {
                val payload = result.payload
                // A Completed without a payload was completed by the apply flow: the apply here ends.
                if (payload != null) viewModel.completeApply(payload) else viewModel.cancelApply()
            }
            is ApplyResult.Failed -> viewModel.cancelApply()
            // The apply goes on at the company's site; the list shows it once it is kept.
            is ApplyResult.Redirected -> Unit
            // Restart asks the view model to retry the apply it still holds as pending.
            ApplyResult.Restart -> viewModel.retryPendingApply()
            ApplyResult.Cancelled -> viewModel.cancelApply()
            // Dismissed results leave the view model untouched.
            ApplyResult.Dismissed -> Unit
        }
    }

    private fun openJob(jobId: JobId, jobIndex: Int) {
        // The lookup uses the current state snapshot, so a job removed since the list was drawn is
        // not found and the else branch runs.
        val job = viewModel.state.value.jobs.findById(jobId)
        if (job != null) {
            trackJobView(job, jobIndex)
            val args = JobDetailsArgs.create(
                job = job,
                openFrom = AppScreenName.SAVED_JOBS,
                openedFromEmail = false,
                jobPageInfo = JobPageInfo(jobIndex, 0, viewModel.state.value.jobs.size),
                jobListName = JobListName.SavedJobs,
                false,
                null,
            )
            // Tracking runs before navigation, so the click event is sent even when the details
            // screen is opened afterwards.
            navigator.openJobDetails(this, args)
        } else {
            // A missing job only logs an error; no screen opens and no event is sent.
            Logger.e("Unable to navigate to saved job. Job with given id not found: $jobId")
        }
    }

    private fun trackJobView(job: Job, jobIndex: Int) {
        // Built with the same page info as openJob. The previous screen is UNDEFINED, and deeplink
        // entry is always false for this list.
        val jobAnalyticsData = JobContextAnalytics(
            jobPageInfo = JobPageInfo(jobIndex, 0, viewModel.state.value.jobs.size),
            previousScreen = AppScreenName.UNDEFINED,
            currentScreen = AppScreenName.SAVED_JOBS,
            applyAction = null,
            presentationType = JobPresentationType.MINIMAL,
            jobListName = JobListName.SavedJobs,
            jobPlacement = JobPlacement.SavedJobsPage.SavedList,
            enteredViaDeeplink = false,
        )
        val event = JobDetailsClickedEvent.create(job, jobAnalyticsData, jobListName = JobListName.SavedJobs)
        analytics.track(event)
    }

    companion object {
        /**
         * The intent carries no extras; the screen's data comes from the view model.
         */
        fun createIntent(context: Context): Intent = Intent(context, SavedJobsActivity::class.java)
    }
}
