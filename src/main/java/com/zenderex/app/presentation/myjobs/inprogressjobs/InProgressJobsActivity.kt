/*
 * Hosts the in-progress jobs screen in Compose, turns its card taps into tracked job-details
 * navigation and feeds apply-flow outcomes back into the view model. The screen reports each
 * tapped card as a job id and list position. openJobDetails looks that job up in the view model's
 * current state, records a click event, then opens details built from the same position and list
 * size. Apply navigation from the screen goes through one JobSideEffectLauncher. Activity results
 * are forwarded to that launcher, and its callback is handleApplyResult, where each outcome
 * completes, cancels, retries or leaves the pending apply as it is.
 */
package com.zenderex.app.presentation.myjobs.inprogressjobs

import com.alsatro.utils.base.BaseActivity
import com.lorsalin.jobr.R.string as StringRes
import jobmodel.Job
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobAnalyticsHelper
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import com.zenderex.app.apply.navigation.ApplyResult
import com.zenderex.app.apply.navigation.JobSideEffectLauncher
import logging.Logger
import com.zenderex.app.compose.MonsterScreen as AppTheme
import com.zenderex.app.compose.analytics.logScreenEvent as LoadingOverlay
import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class InProgressJobsActivity : BaseActivity() {
    override fun getTitleResId(): Int? = StringRes.in_progress_jobs_title

    private val navigator: AppNavigator2 by inject()
    private val analytics: AnalyticsTracker by inject()
    private val viewModel: InProgressJobsViewModel by viewModel()

    /**
     * Built when the activity object is constructed, so it already exists when onCreate hands its
     * launch function to the screen; every outcome it reports goes to handleApplyResult.
     */
    private val sideEffectLauncher =
        JobSideEffectLauncher(
            activity = this,
            navigator = navigator,
        ) { handleApplyResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is turned on before super.onCreate runs.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                LoadingOverlay(
                    screenName = InProgressJobsViewModel.screenName,
                )

                // Navigating up finishes the activity, and card clicks pass the tapped position on
                // for the analytics page info below.
                InProgressJobsScreen(
                    viewModel = viewModel,
                    onNavigateUp = { finish() },
                    onCardClick = { jobId, position -> openJobDetails(jobId, position) },
                    onApplyNavigation = sideEffectLauncher::launch,
                )
            }
        }
    }

    // The questionnaire started for the apply answers here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request and result codes go to the launcher; the data intent is not passed on.
        sideEffectLauncher.onActivityResult(requestCode, resultCode)
    }

    private fun handleApplyResult(result: ApplyResult) {
        // Failed, Cancelled and a Completed without a payload all end in cancelApply, Restart asks
        // the view model to retry the pending apply, and Redirected and Dismissed leave the view
        // model untouched.
        when (result) {
            is ApplyResult.Completed -> {
                // A Completed without a payload was completed by the apply flow: the apply here ends.
                val payload = result.payload
                if (payload != null) viewModel.completeApply(payload) else viewModel.cancelApply()
            }

            is ApplyResult.Failed -> viewModel.cancelApply()
            // The apply goes on at the company's site; the list shows it once it is kept.
            is ApplyResult.Redirected -> Unit
            ApplyResult.Restart -> viewModel.retryPendingApply()
            ApplyResult.Cancelled -> viewModel.cancelApply()
            ApplyResult.Dismissed -> Unit
        }
    }

    private fun openJobDetails(jobId: JobId, position: Int) {
        // The job is taken from the latest state snapshot, so a job that has left the list since
        // the card was drawn is not found.
        val job = viewModel.state.value.jobs.findById(jobId)
        // A missing id is sent to the error reporter, and then nothing is tracked or opened.
        if (job == null) {
            Logger.ErrorReporter.e("Unable to navigate to applied job. Job with given id not found: $jobId")
            return
        }

        // The click event is sent before navigation, using the same position as the details
        // arguments.
        trackJobSelected(job, position)

        // Page info pairs the tapped position with the current list size, so position 2 in a list
        // of 5 jobs gives index 2 and total 5.
        val args = JobDetailsArgs.create(
            job = job,
            openFrom = AppScreenName.JOB_TRACKER_IN_PROGRESS_JOBS,
            openedFromEmail = false,
            jobPageInfo =
                JobAnalyticsHelper.createPageInfo(
                    index = position,
                    totalJobsCount = viewModel.state.value.jobs.size,
                    placement = JobPlacement.InProgressJobsPage.InProgressList,
                ),
            jobListName = JobListName.ApplyStartedJobs,
            isPremium = false,
            utmTags = null,
        )
        navigator.openJobDetails(this, args)
    }

    private fun trackJobSelected(
        job: Job,
        position: Int,
    ) {
        // Repeats the page info that openJobDetails builds, read again from the state at click
        // time; the previous screen is fixed as UNDEFINED and the presentation as MINIMAL.
        val event =
            JobDetailsClickedEvent.create(
                job = job,
                jobContextAnalytics =
                    JobContextAnalytics(
                        jobPageInfo =
                            JobAnalyticsHelper.createPageInfo(
                                index = position,
                                totalJobsCount = viewModel.state.value.jobs.size,
                                placement = JobPlacement.InProgressJobsPage.InProgressList,
                            ),
                        previousScreen = AppScreenName.UNDEFINED,
                        currentScreen = AppScreenName.JOB_TRACKER_IN_PROGRESS_JOBS,
                        applyAction = null,
                        presentationType = JobPresentationType.MINIMAL,
                        jobListName = JobListName.ApplyStartedJobs,
                        jobPlacement = JobPlacement.InProgressJobsPage.InProgressList,
                        enteredViaDeeplink = false,
                    ),
                jobListName = JobListName.ApplyStartedJobs,
            )
        analytics.track(event)
    }
}
