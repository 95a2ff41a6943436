package com.zenderex.app.presentation.myjobs.inprogressjobs

import base.BaseActivity
import resources.StringRes
import model.Job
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
import com.zenderex.app.pushpermissiondialog.pushPermissionDialogResult
import applynavigation.ApplyResult
import applynavigation.JobSideEffectLauncher
import logging.Logger
import theme.AppTheme
import loading.LoadingOverlay
import events.JobDetailsClickedEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class InProgressJobsActivity : BaseActivity() {
    override val titleResId = StringRes.in_progress_jobs_title

    private val navigator: AppNavigator2 by inject()
    private val analytics: AnalyticsTracker by inject()
    private val viewModel: InProgressJobsViewModel by viewModel()

    /**
     * Built during construction rather than in onCreate, so the injected navigator is resolved
     * when the activity is created.
     */
    private val sideEffectLauncher =
        JobSideEffectLauncher(
            activity = this,
            appNavigator = navigator,
        ) { handleApplyResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                LoadingOverlay(
                    communicator = InProgressJobsViewModel.action,
                )

                InProgressJobsScreen(
                    viewModel = viewModel,
                    onClose = { finish() },
                    onClick = { jobId, position -> openJobDetails(jobId, position) },
                    launchSideEffect = sideEffectLauncher::launch,
                )
            }
        }
    }

    private fun handleApplyResult(result: ApplyResult) {
        when (result) {
            is ApplyResult.Retry -> {
                // A retry without a job still needs handling, so it goes to a separate path.
                if (result.job != null) {
                    viewModel.onRetryJob(result.job)
                } else {
                    viewModel.onRetryWithoutJob()
                }
            }

            is ApplyResult.Upload -> viewModel.onIncompleteJobApplies(result.incompleteJobApplies)
            is ApplyResult.Completed -> {
                viewModel.onApplyCompleted(result.result)
                // Only this specific result shows the push permission dialog, and only after the
                // view model has recorded the completion.
                if (result.result == pushPermissionDialogResult()) {
                    viewModel.showPushPermissionDialog()
                }
            }

            ApplyResult.Cancelled -> viewModel.onApplyCancelled()
            // Dismissal needs no state change.
            ApplyResult.Dismissed -> Unit
        }
    }

    private fun openJobDetails(jobId: JobId, position: Int) {
        // Reads the current state snapshot, so a job that has left the list since it was drawn is
        // not found here.
        val job = viewModel.state.value.jobs.findById(jobId)
        // A missing job is only reported; nothing is tracked and no navigation happens.
        if (job == null) {
            Logger.ErrorReporter.e("Unable to navigate to applied job. Job with given id not found: $jobId")
            return
        }

        // Tracked before navigating, with the same position and list size that go into the details
        // page info.
        trackJobSelected(job, position)

        // Details opens without an apply button, matching canApply = false in the tracked event.
        val args = JobDetailsArgs.create(
            job = job,
            outgoingAppScreenName = AppScreenName.JOB_TRACKER_IN_PROGRESS_JOBS,
            showFindRecruitmentCenterIcon = false,
            pageInfo =
                JobAnalyticsHelper.createPageInfo(
                    position = position,
                    jobsCount = viewModel.state.value.jobs.size,
                    placement = JobPlacement.InProgressJobsPage.InProgressList,
                ),
            listName = JobListName.ApplyStartedJobs,
            showApplyCta = false,
            null,
        )
        navigator.navigateToJobDetails(this, args)
    }

    private fun trackJobSelected(
        job: Job,
        position: Int,
    ) {
        // jobsCount is the list size when tapped. For example, the third item (position 2) in a
        // list of 5 is reported as 2 of 5.
        val event =
            JobDetailsClickedEvent.create(
                job = job,
                context =
                    JobContextAnalytics(
                        pageInfo =
                            JobAnalyticsHelper.createPageInfo(
                                position = position,
                                jobsCount = viewModel.state.value.jobs.size,
                                placement = JobPlacement.InProgressJobsPage.InProgressList,
                            ),
                        previousScreen = AppScreenName.UNDEFINED,
                        currentScreen = AppScreenName.JOB_TRACKER_IN_PROGRESS_JOBS,
                        null,
                        jobPresentationType = JobPresentationType.MINIMAL,
                        listName = JobListName.ApplyStartedJobs,
                        placement = JobPlacement.InProgressJobsPage.InProgressList,
                        false,
                    ),
                canApply = false,
                jobListName = JobListName.ApplyStartedJobs,
            )
        analytics.track(event)
    }
}
