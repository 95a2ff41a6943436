package com.zenderex.app.presentation.jobdetails

import analyticsevents.ScreenViewEvent
import analyticsmodel.ListPosition
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import arrow.core.Either
import arrow.core.raise.either
import arrow.core.raise.ensureNotNull
import base.BaseActivity
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.navigation.ApplyResult
import com.zenderex.app.apply.navigation.JobSideEffectLauncher
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.gatedcontent.presentation.GatedContentActivityResultContract
import com.zenderex.app.gatedcontent.presentation.GuestModeActionsCommand
import com.zenderex.app.gatedcontent.presentation.PassInput
import com.zenderex.app.gatedcontent.presentation.SaveInput
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.presentation.jobdetails.screen.JobDetailsScreen
import com.zenderex.app.presentation.search.JobSearchLocationType
import com.zenderex.app.util.BrowserLauncher
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.AppTheme

class JobDetailsActivity : BaseActivity() {

    private val navigator by inject<AppNavigator>()

    private val analytics: AnalyticsTracker by inject()

    private val parameters by lazy { retrieveJobParameters() }

    override val titleRes = com.zenderex.app.core.i18n.R.string.job_details_header

    /**
     * The entry point is built only when the view model is first created, so a missing
     * "job_parameters" extra surfaces here as an IllegalArgumentException.
     */
    private val viewModel: JobDetailsViewModel by viewModel(
        parameters = { parametersOf(createEntryPoint()) },
    )

    /**
     * Activity-result launchers must be registered before the activity reaches STARTED, so this is
     * done as a property initializer rather than on demand.
     */
    private val gatedContentLauncher = registerForActivityResult(GatedContentActivityResultContract()) { command ->
        handleGatedContentResult(command)
    }
    private val navigationHandler = JobSideEffectLauncher(this, navigator) { handleNavigationResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                JobDetailsScreen(
                    viewModel = viewModel,
                    onShare = { shareJob(it) },
                    onBack = { finish() },
                    onNavigateToSearchResults = ::navigateToSearchResults,
                    onNavigateToCompany = ::navigateToCompanyBasedSearchResults,
                    openSimilarJobDetails = { navigateToSimilarJob(it) },
                    onNavigationSideEffect = navigationHandler::launch,
                    onNavigateToGatedContent = { navigateToGatedContent(it) },
                    openUrl = { openUrl(it) },
                    onNavigateHome = {
                        navigator.openHome(this@JobDetailsActivity, null)
                        finish()
                    },
                    onRefreshRequest = { viewModel.refresh() },
                )
            }
        }
    }

    /**
     * Only pass and save commands resume an action after gated content; every other command is
     * ignored.
     */
    private fun handleGatedContentResult(command: GuestModeActionsCommand) {
        when (command) {
            is PassInput -> viewModel.passJob(true, command.params)
            is SaveInput -> viewModel.saveJob(true, command.params)
            else -> {}
        }
    }

    private fun logEntryPoint(entryPoint: JobDetailsEntryPoint) {
        when (entryPoint) {
            is JobDetailsEntryPoint.DeepLinkEntryPoint -> {
                Logger.d("Opened job details from a deeplink")
                Logger.d("Job ID: ${entryPoint.jobId}")
                Logger.d("Previous screen ${entryPoint.jobContextAnalytics.previousScreenName}")
            }
            is JobDetailsEntryPoint.ListItemEntryPoint -> {
                Logger.d("Opened job details from item on list")
                Logger.d("Job ID: ${entryPoint.job.jobId}")
                Logger.d("Previous screen ${entryPoint.jobContextAnalytics.previousScreenName}")
            }
        }
    }

    private fun navigateToCompanyBasedSearchResults(
        countryWideSearchLocation: SearchLocation,
        companyName: String,
    ) {
        // The query is empty, so results are driven by the company name within a country-wide
        // location.
        navigateToSearchResults(
            searchLocation = countryWideSearchLocation,
            query = "",
            companyName = companyName,
        )
    }

    private fun navigateToGatedContent(command: GuestModeActionsCommand) {
        navigator.openGatedContent(command, gatedContentLauncher)
    }

    private fun navigateToSearchResults(
        searchLocation: SearchLocation,
        query: String,
        companyName: String? = null,
    ) {
        navigator.openSearchResults(
            activity = this,
            query = query,
            companyName = companyName,
            searchLocation = searchLocation,
            jobSearchLocationType = JobSearchLocationType.UserInput,
        )
    }

    private fun navigateToSimilarJob(jobId: JobId) {
        val result = either<String, JobDetailsArgs> {
            // Navigation to a similar job is only possible once the similar-jobs section has
            // loaded; any other state is logged as an error and nothing opens.
            val jobDetailsState = ensureNotNull(viewModel.similarJobsState.value as? JobsDetailsSectionState.Success) {
                "Similar jobs are not available"
            }
            val similarJobs = jobDetailsState.similarJobs.keys
            // The index is kept so the click can be reported with its position in the same key
            // order used for the list size.
            val similarJob = ensureNotNull(similarJobs.withIndex().firstOrNull { it.value.jobId == jobId }) {
                "Similar Job with id $jobId not found"
            }
            // Navigation is aborted unless the context analytics state is Success.
            val jobContextAnalytics = ensureNotNull(
                viewModel.jobContextAnalyticsState.value as? JobContextAnalyticsState.Success,
            ) { "Job context analytics are not available" }
            // Read but not used any further
            jobContextAnalytics.jobContextAnalytics

            JobDetailsArgs.fromJob(
                similarJob.value,
                AppScreenName.JOB_DETAILS,
                true,
                ListPosition(similarJob.index, 0, similarJobs.size),
                JobListName.JobDetailsSimilarJobs,
            )
        }
        when (result) {
            is Either.Right -> {
                // The click is tracked before the new details screen is opened.
                viewModel.trackSimilarJobClick(result.value.job, false, result.value.jobContextAnalytics)
                navigator.openJobDetails(
                    this,
                    result.value,
                )
            }
            is Either.Left -> Logger.e("Failed to navigate to job details: ${result.value}")
        }
    }

    private fun openUrl(url: String) {
        navigator.openUrl(
            context = this,
            stringUrl = url,
            forceNativeBrowserOpen = false,
        ) {
            analytics.track(ScreenViewEvent(AppScreenName.OFFSITE_APPLY_VIEW))
        }
    }

    private fun retrieveJobParameters(): JobDetailsParameters {
        // The key must match the one used by both createIntent functions; either parameter type
        // can arrive under it.
        return intent.extras?.getParcelable<JobDetailsParameters>("job_parameters")
            ?: throw IllegalArgumentException("Can not create JobDetailsActivity without job parameters.")
    }

    private fun shareJob(url: String) {
        BrowserLauncher.launch(this, url)
    }

    private fun handleNavigationResult(result: ApplyResult) {
        when (result) {
            is ApplyResult.Completed -> {
                // Without a payload, the screen falls back to a plain refresh after applying.
                if (result.payload != null) {
                    viewModel.handleApplyPayload(result.payload)
                } else {
                    viewModel.refreshAfterApply()
                }
            }
            is ApplyResult.Failed -> viewModel.handleApplyFailure(result.reason)
            is ApplyResult.Redirected -> viewModel.handleApplyRedirect(result.url)
            ApplyResult.Cancelled -> viewModel.handleApplyCancelled()
            // Dismissal leaves the screen state unchanged.
            ApplyResult.Dismissed -> {
                // no-op
            }
        }
    }

    private fun createEntryPoint(): JobDetailsEntryPoint {
        val entryPoint = when (val jobParameters = parameters) {
            is JobDetailsArgs -> {
                JobDetailsEntryPoint.ListItemEntryPoint(
                    jobParameters.job,
                    jobParameters.jobContextAnalytics,
                    jobParameters.utmTags,
                    jobParameters.isPremium,
                )
            }
            is DeepLinkParameters -> {
                // A deep link has no originating list, so a fixed context describing a single-item
                // list is used. The last argument, which the list path fills from isPremium, is
                // null here.
                JobDetailsEntryPoint.DeepLinkEntryPoint(
                    jobParameters.jobId,
                    JobContextAnalytics(
                        ListPosition(0, 0, 1),
                        AppScreenName.RECOMMENDED_JOBS,
                        AppScreenName.JOB_DETAILS,
                        ApplyAction.CLICK,
                        JobPresentationType.DETAILED_VIEW,
                        JobListName.Undefined,
                        JobPlacement.FullJobView.Job,
                        true,
                    ),
                    jobParameters.utmTags,
                    null,
                )
            }
        }
        logEntryPoint(entryPoint)
        return entryPoint
    }

    companion object {
        private val SCREEN_NAME = JobDetailsViewModel.screenName

        /**
         * Deep links and list items share the "job_parameters" key; createEntryPoint tells them
         * apart by type.
         */
        fun createIntent(context: Context, parameters: DeepLinkParameters): Intent {
            return Intent(context, JobDetailsActivity::class.java).apply {
                putExtra("job_parameters", parameters)
            }
        }

        fun createIntentFromListing(context: Context, parameters: JobDetailsArgs): Intent {
            return Intent(context, JobDetailsActivity::class.java).apply {
                putExtra("job_parameters", parameters)
            }
        }
    }
}
