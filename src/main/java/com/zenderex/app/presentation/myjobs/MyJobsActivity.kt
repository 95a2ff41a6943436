/*
 * Hosts the My Jobs Compose screen and turns its clicks into navigation, analytics and view-model
 * calls. A click on an in-progress or applied item reads the view model's current state, finds the
 * job and its list size, and builds page info. It then tracks a job-details click event and opens
 * job details with that same page info. Saved-job clicks take their page info from the view model
 * by job id instead. "View all" buttons start one of three list activities, and unlike actions are
 * handed to the view model.
 */
package com.zenderex.app.presentation.myjobs

import android.content.Context
import android.content.Intent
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
import com.zenderex.app.presentation.myjobs.applycompletedjobs.ApplyCompletedJobsActivity
import com.zenderex.app.presentation.myjobs.inprogressjobs.InProgressJobsActivity
import com.zenderex.app.presentation.myjobs.savedjobs.SavedJobsActivity

import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent
import logging.Logger
import jobmodel.Job
import com.zenderex.app.compose.analytics.logScreenEvent as LoadingOverlay
import paging.JobPageInfo
import com.lorsalin.jobr.R.string as StringRes
import com.zenderex.app.compose.MonsterScreen as AppTheme

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyJobsActivity : BaseActivity() {
    companion object Launcher {
        /**
         * Returns an explicit intent with no extras, so the screen needs no launch arguments.
         */
        fun intentFor(context: Context): Intent {
            return Intent(context, MyJobsActivity::class.java)
        }

        // Searches the given list and returns the job together with the list's size, or null if not found.
        private fun findJobInList(list: JobListState, jobId: String): Pair<Job?, Int?>? =
            list.findJob(jobId)?.to(list.size)
    }

    /**
     * The toolbar title comes from the myJobs string resource.
     */
    override fun getTitleResId(): Int? = StringRes.myJobs

    private val navigator: AppNavigator by inject()

    /**
     * Koin's viewModel delegate resolves lazily and ties the instance to this activity, so its
     * state outlives configuration changes while the UI is recreated.
     */
    private val viewModel: MyJobsViewModel by viewModel()

    private val analytics: AnalyticsTracker by inject()

    /**
     * Navigates to ViewAll screen when a "View all" button has been pressed.
     */
    private fun handleViewAllClick(section: ViewAllSection) {
        // The saved-jobs list is built through its own factory, while the other two screens are
        // started with plain explicit intents.
        when (section) {
            ViewAllSection.SavedJobs -> startActivity(
                SavedJobsActivity.createIntent(context = this)
            )

            ViewAllSection.ApplyStartedJobs -> startActivity(
                Intent(this, InProgressJobsActivity::class.java)
            )

            ViewAllSection.ApplyCompletedJobs -> startActivity(
                Intent(this, ApplyCompletedJobsActivity::class.java)
            )
        }
    }

    /**
     * Navigates to the Job Details screen for a job from the in-progress or applied lists.
     */
    private fun openJobDetails(
        jobId: String,
        index: Int,
        listName: JobListName,
        jobPlacement: JobPlacement,
    ) {
        // The state is read once, at click time. If the job has left both lists since it was
        // drawn, the lookup below fails, and the click is only logged.
        val uiState = viewModel.state.value
        // Each lookup yields (job, size) or null, so the elvis chain moves to the applied list
        // only when the in-progress list misses. The (null to null) fallback lets the
        // destructuring always succeed. For example, an id found only in the applied list, which
        // holds 4 jobs, gives (job, 4).
        val (job, listSize) =
            // The in-progress list is searched first, then the applied list.
            findJobInList(uiState.inProgressJobs, jobId)
                ?: findJobInList(uiState.appliedJobs, jobId)
                ?: (null to null)
        // Checking both values smart-casts them to non-null for the calls below. listSize can be
        // null only through the fallback pair.
        if (job == null || listSize == null) {
            Logger.e("Unable to navigate to applied job. Job with given id not found: $jobId")
            return
        }
        // The same page info goes to both the analytics event and the details arguments, so the
        // two report the same position for the click.
        val jobPageInfo = JobAnalyticsHelper.createJobPageInfo(index, listSize, jobPlacement)
        trackJobView(job, jobPageInfo, listName, jobPlacement)
        val args = JobDetailsArgs.create(
            job,
            MyJobsViewModel.defaultSource(),
            false,
            jobPageInfo,
            listName,
            false,
            null
        )
        navigator.openJobDetails(this, args)
    }

    /**
     * Navigates to the Job Details screen for a job saved by the current user.
     */
    private fun navigateToSavedJob(jobId: String) {
        val uiState = viewModel.state.value
        val job = uiState.savedJobs.findJob(jobId)
        if (job == null) {
            Logger.e("Unable to navigate to saved job. Job with given id not found: $jobId")
            return
        }
        // Position comes from the view model's saved entry, keyed by job id. The index the screen
        // passes for saved items is ignored in onCreate.
        val jobPageInfo = viewModel.getSavedJobEntry(job.id)
        val listName = JobListName.JobTrackerSavedJobs
        val jobPlacement = JobPlacement.JobTrackerPage.SavedJobsList
        trackJobView(job, jobPageInfo, listName, jobPlacement)
        val args = JobDetailsArgs.create(
            job,
            MyJobsViewModel.defaultSource(),
            false,
            viewModel.getSavedJobEntry(job.id),
            listName,
            false,
            null
        )
        navigator.openJobDetails(this, args)
    }

    /**
     * Displays the Job Search screen.
     */
    private fun navigateToJobSearch() {
        navigator.openJobSearch(this, null)
    }

    /**
     * Builds the click event with MY_JOBS as the current screen, UNDEFINED as the other screen and
     * MINIMAL presentation. The list name goes both inside the context and as its own argument.
     * Both callers track before they navigate.
     */
    private fun trackJobView(
        job: Job,
        jobPageInfo: JobPageInfo,
        jobListName: JobListName,
        jobPlacement: JobPlacement,
    ) {
        val clickedEvent = JobDetailsClickedEvent.create(
            job,
            JobContextAnalytics(
                jobPageInfo,
                AppScreenName.UNDEFINED,
                AppScreenName.JOB_TRACKER_MY_JOBS,
                null,
                JobPresentationType.MINIMAL,
                jobListName,
                jobPlacement,
                false,
            ),
            jobListName,
        )
        analytics.track(clickedEvent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is turned on before super.onCreate and setContent, so the window is set up
        // before any content is drawn.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // Runs with the same default source that is passed to job details from this
                // screen.
                LoadingOverlay(MyJobsViewModel.defaultSource())
                // Job ids arrive wrapped and are unwrapped with .value before use. In-progress and
                // applied clicks share openJobDetails and differ only in list name and placement.
                // Unlike goes through three view-model calls: request, then confirm or dismiss.
                // The first two carry the id and index.
                MyJobsScreen(
                    viewModel = viewModel,
                    onSearchClick = ::navigateToJobSearch,
                    onNavigateUp = ::finish,
                    onApplyStartedItemClick = { jobId, index ->
                        openJobDetails(
                            jobId = jobId.value,
                            index = index,
                            listName = JobListName.JobTrackerApplyStartedJobs,
                            jobPlacement = JobPlacement.JobTrackerPage.InProgressList
                        )
                    },
                    onApplyCompletedItemClick = { jobId, index ->
                        openJobDetails(
                            jobId = jobId.value,
                            index = index,
                            listName = JobListName.JobTrackerApplyCompletedJobs,
                            jobPlacement = JobPlacement.JobTrackerPage.AppliedList
                        )
                    },
                    onSavedJobItemClick = { jobId, _ -> navigateToSavedJob(jobId.value) },
                    onViewAllClick = ::handleViewAllClick,
                    onUnlikeClick = { id, index ->
                        viewModel.requestUnlike(
                            id.value,
                            index
                        )
                    },
                    onUnlikeConfirmed = { id, index ->
                        viewModel.unlikeJob(
                            id.value,
                            index
                        )
                    },
                    onUnlikeDismissed = { viewModel.clearUnlikeRequest() },
                )
            }
        }
    }
}
