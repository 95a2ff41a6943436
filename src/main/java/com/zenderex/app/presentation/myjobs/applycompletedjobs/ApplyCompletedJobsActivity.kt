/*
 * Shows a list of jobs from ApplyCompletedJobsViewModel in Compose and turns card taps into
 * navigation to job details. A tap passes a job id and list position, and openJob looks the job up
 * in the view model's current state. It then records a click analytics event and builds
 * job-details arguments for the navigator. The event and the arguments take their page info from
 * the same index and current job count, so both report the same position.
 */
package com.zenderex.app.presentation.myjobs.applycompletedjobs

import com.lorsalin.jobr.R.string as StringRes
import jobmodel.Job
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent
import logging.Logger
import com.zenderex.app.compose.MonsterScreen as AppTheme
import com.zenderex.app.compose.analytics.logScreenEvent as LoadingOverlay
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobAnalyticsHelper
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ApplyCompletedJobsActivity : BaseActivity() {

    override fun getTitleResId(): Int? = StringRes.applyCompletedJobsTitle

    private val navigator: AppNavigator by inject()

    private val analytics: AnalyticsTracker by inject()

    private val viewModel: ApplyCompletedJobsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContent, so the window is set for edge-to-edge drawing
        // before any content is attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                // Passes the view model's screenName to the call imported as LoadingOverlay from
                // the compose analytics package.
                LoadingOverlay(ApplyCompletedJobsViewModel.screenName)

                // Navigating up just finishes the activity. Card clicks unwrap the id's value, so
                // openJob works with a plain string.
                ApplyCompletedJobsScreen(
                    viewModel = viewModel,
                    onNavigateUp = { finish() },
                    onCardClick = { jobId, index -> openJob(jobId.value, index) }
                )
            }
        }
    }

    private fun openJob(jobId: String, index: Int) {
        // Reads the state snapshot at click time, so the lookup uses the jobs list as it is when
        // the card is tapped.
        val job = viewModel.state.value.jobs.findJob(jobId)
        // An id missing from the current list is logged and dropped, with no analytics event and
        // no navigation.
        if (job == null) {
            Logger.e("Unable to navigate to applied job. Job with given id not found: $jobId")
            return
        }

        // Runs only after the lookup succeeds, so every tracked click refers to a job that was
        // found.
        trackJobClick(job, index)

        // Tapping the third of five cards gives index 2 and totalJobsCount 5, the same values the
        // click event reports.
        val args = JobDetailsArgs.create(
            job,
            AppScreenName.JOB_TRACKER_APPLY_COMPLETED_JOBS,
            false,
            JobAnalyticsHelper.createPageInfo(
                index = index,
                totalJobsCount = viewModel.state.value.jobs.size,
                placement = JobPlacement.AppliedJobsPage.AppliedList
            ),
            JobListName.ApplyCompletedJobs,
            false,
            null
        )
        navigator.openJobDetails(this, args)
    }

    /**
     * Leaves previousScreen UNDEFINED and the deeplink flag false. The list name and placement
     * match those given to the job-details arguments.
     */
    private fun trackJobClick(job: Job, index: Int) {
        analytics.track(
            JobDetailsClickedEvent.create(
                job = job,
                jobContextAnalytics = JobContextAnalytics(
                    jobPageInfo = JobAnalyticsHelper.createPageInfo(
                        index = index,
                        totalJobsCount = viewModel.state.value.jobs.size,
                        placement = JobPlacement.AppliedJobsPage.AppliedList
                    ),
                    previousScreen = AppScreenName.UNDEFINED,
                    currentScreen = AppScreenName.JOB_TRACKER_APPLY_COMPLETED_JOBS,
                    applyAction = null,
                    presentationType = JobPresentationType.MINIMAL,
                    jobListName = JobListName.ApplyCompletedJobs,
                    jobPlacement = JobPlacement.AppliedJobsPage.AppliedList,
                    enteredViaDeeplink = false
                ),
                jobListName = JobListName.ApplyCompletedJobs,
            )
        )
    }
}
