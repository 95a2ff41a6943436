/*
 * Shows the details of one job and routes the user's actions on it to other screens. The job
 * arrives as parcelable parameters in the launching intent. They are turned into an entry point,
 * which is handed to the Koin view model when that model is first created. The Compose screen gets
 * callbacks that call the navigator or the view model. Results from the gated-content contract and
 * from the apply flow come back through handlers that update the view model's like, dislike and
 * apply state.
 */
package com.zenderex.app.presentation.jobdetails

import events.AnalyticsEvent2 as ScreenViewEvent
import paging.JobPageInfo as ListPosition
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import arrow.core.Either
import arrow.core.raise.either
import arrow.core.raise.ensureNotNull
import com.alsatro.utils.base.BaseActivity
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
import com.zenderex.app.gatedcontent.presentation.ContractInput as GuestModeActionsCommand
import com.zenderex.app.gatedcontent.presentation.PassInput
import com.zenderex.app.gatedcontent.presentation.SaveInput
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.presentation.jobdetails.screen.JobDetailsScreen
import com.zenderex.app.presentation.search.JobSearchLocationType
import com.zenderex.app.util.ShareUtils as BrowserLauncher
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.zenderex.app.compose.MonsterScreen as AppTheme

class JobDetailsActivity : BaseActivity() {

    private val navigator by inject<AppNavigator>()

    private val analytics: AnalyticsTracker by inject()

    /**
     * Lazy, so the intent is only read the first time the entry point is built. If the extra is
     * missing, retrieveJobParameters throws at that moment.
     */
    private val parameters by lazy { retrieveJobParameters() }

    override fun getTitleResId(): Int? = com.lorsalin.jobr.R.string.job_details_header

    /**
     * Koin passes createEntryPoint's result as the view model's constructor parameter. The first
     * access inside setContent therefore triggers reading the intent and logging the entry point.
     */
    private val viewModel: JobDetailsViewModel by viewModel(
        parameters = { parametersOf(createEntryPoint()) },
    )

    /**
     * Registered in a field initializer so the launcher exists before the activity is started, as
     * the Activity Result API requires. navigateToGatedContent launches it, and its result is
     * handled in handleGatedContentResult.
     */
    private val gatedContentLauncher = registerForActivityResult(GatedContentActivityResultContract()) { command ->
        handleGatedContentResult(command)
    }
    /**
     * Receives apply-flow outcomes through handleNavigationResult. It depends on onActivityResult
     * forwarding the raw request and result codes to it.
     */
    private val navigationHandler = JobSideEffectLauncher(this, navigator) { handleNavigationResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Each screen callback maps to a navigator call, a view model call or finish(). Starting a
        // new search opens the main screen and then closes this one, so it does not stay on the
        // back stack.
        setContent {
            AppTheme {
                JobDetailsScreen(
                    viewModel = viewModel,
                    onShareJobClicked = { shareJob(it) },
                    onNavigateUp = { finish() },
                    onSearchSimilarJobsClick = ::navigateToSearchResults,
                    onCompanySearchClick = ::navigateToCompanyBasedSearchResults,
                    onSimilarJobClick = { navigateToSimilarJob(it) },
                    onApplyNavigation = navigationHandler::launch,
                    onNavigateToGatedContent = { navigateToGatedContent(it) },
                    onCompanyWebsiteClicked = { openUrl(it) },
                    onStartNewSearchClicked = {
                        navigator.openMainWithJobSearch(this@JobDetailsActivity)
                        finish()
                    },
                    onTryAgainClicked = { viewModel.reloadJob() },
                )
            }
        }
    }

    /**
     * A pass sets the job's dislike flag to true and a save sets its like flag to true, both for
     * the job id carried in the command. Any other command type is ignored.
     */
    private fun handleGatedContentResult(command: GuestModeActionsCommand) {
        when (command) {
            is PassInput -> viewModel.onDislikeChanged(true, command.jobId)
            is SaveInput -> viewModel.onLikedChanged(true, command.jobId)
            else -> {}
        }
    }

    private fun logEntryPoint(entryPoint: JobDetailsEntryPoint) {
        when (entryPoint) {
            is JobDetailsEntryPoint.DeepLinkEntryPoint -> {
                Logger.d("Opened job details from a deeplink")
                Logger.d("Job ID: ${entryPoint.jobId}")
                Logger.d("Previous screen ${entryPoint.jobContextAnalytics.previousScreen}")
            }
            is JobDetailsEntryPoint.ListItemEntryPoint -> {
                Logger.d("Opened job details from item on list")
                Logger.d("Job ID: ${entryPoint.job.jobId}")
                Logger.d("Previous screen ${entryPoint.jobContextAnalytics.previousScreen}")
            }
        }
    }

    private fun navigateToCompanyBasedSearchResults(
        countryWideSearchLocation: SearchLocation,
        companyName: String,
    ) {
        // The query is left empty because navigateToSearchResults searches by companyName whenever
        // it is non-null.
        navigateToSearchResults(
            searchLocation = countryWideSearchLocation,
            query = "",
            companyName = companyName,
        )
    }

    private fun navigateToGatedContent(command: GuestModeActionsCommand) {
        navigator.launchGatedContent(command, gatedContentLauncher)
    }

    private fun navigateToSearchResults(
        searchLocation: SearchLocation,
        query: String,
        companyName: String? = null,
    ) {
        // companyName wins over query. For example, companyName "Acme" with query "" searches
        // "Acme", while a null companyName searches the query. The location type is always
        // UserInput and no search id is passed.
        navigator.openSearchResults(
            context = this,
            searchQuery = companyName ?: query,
            searchId = null,
            searchLocation = searchLocation,
            searchLocationType = JobSearchLocationType.UserInput,
        )
    }

    private fun navigateToSimilarJob(jobId: JobId) {
        // Each ensureNotNull stops the block at its first failure and turns its message into Left.
        // In that case nothing is tracked or opened and only an error is logged.
        val result = either<String, JobDetailsArgs> {
            val jobDetailsState = ensureNotNull(viewModel.similarJobsState.value as? DiversityCommand.SimilarJobsState) {
                "Similar jobs are not available"
            }
            val similarJobs = jobDetailsState.jobs.keys
            // withIndex keeps the job's position among the keys of the jobs map, so the list
            // position below can be built from it.
            val similarJob = ensureNotNull(similarJobs.withIndex().firstOrNull { it.value.id == jobId }) {
                "Similar Job with id $jobId not found"
            }
            val jobContextAnalytics = ensureNotNull(
                viewModel.viewState.value as? JobDetailsUiState.Success,
            ) { "Job context analytics are not available" }
            // Read but not used any further
            jobContextAnalytics.jobContextAnalytics

            // For the third of five similar jobs this gives ListPosition(2, 0, 5). JOB_DETAILS is
            // recorded as the screen the new details page is opened from.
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
                // The click is tracked with the analytics built into the new args before the next
                // details screen opens.
                viewModel.trackJobClick(result.value.job, false, result.value.jobContextAnalytics)
                navigator.openJobDetails(
                    this,
                    result.value,
                )
            }
            is Either.Left -> Logger.e("Failed to navigate to job details: ${result.value}")
        }
    }

    private fun openUrl(url: String) {
        // isPublicPage is false. The callback sends an OFFSITE_APPLY_VIEW screen view through the
        // tracker whenever the navigator invokes it.
        navigator.openWebPage(
            context = this,
            url = url,
            isPublicPage = false,
        ) {
            analytics.track(ScreenViewEvent(AppScreenName.OFFSITE_APPLY_VIEW))
        }
    }

    private fun retrieveJobParameters(): JobDetailsParameters {
        // The key must match the one used in createIntent and createIntentFromListing. Without it
        // the activity cannot build its view model, so this throws IllegalArgumentException.
        return intent.extras?.getParcelable<JobDetailsParameters>("job_parameters")
            ?: throw IllegalArgumentException("Can not create JobDetailsActivity without job parameters.")
    }

    private fun shareJob(url: String) {
        BrowserLauncher.share(this, url)
    }

    // The questionnaire started for the apply answers here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request and result codes are passed on; the data intent is not forwarded to the
        // apply handler.
        navigationHandler.onActivityResult(requestCode, resultCode)
    }

    private fun handleNavigationResult(result: ApplyResult) {
        // A completed apply with a payload is finished in the view model. Restart begins the apply
        // again. Dismissed leaves the apply state untouched. Every other outcome, including
        // Completed without a payload, cancels it.
        when (result) {
            is ApplyResult.Completed -> {
                // Without a payload, the apply flow has completed the application itself: the apply
                // here ends.
                if (result.payload != null) {
                    viewModel.completeApply(result.payload)
                } else {
                    viewModel.cancelApply()
                }
            }
            ApplyResult.Restart -> viewModel.startApply()
            is ApplyResult.Failed -> viewModel.cancelApply()
            // The apply goes on at the company's site: the apply here ends, the job stays as it is.
            is ApplyResult.Redirected -> viewModel.cancelApply()
            ApplyResult.Cancelled -> viewModel.cancelApply()
            ApplyResult.Dismissed -> {
                // no-op
            }
        }
    }

    private fun createEntryPoint(): JobDetailsEntryPoint {
        // A listing launch already carries the job and its analytics. A deep link carries only the
        // job id, so it gets a fixed context instead: position (0, 0, 1), RECOMMENDED_JOBS and
        // JOB_DETAILS screens, a CLICK action, a detailed view, an undefined list name and the
        // full-job placement. Its last argument is null where a listing passes isPremium.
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
        // The entry point is logged once, when the view model is created, because this function
        // only runs from the view model's parameter lambda.
        logEntryPoint(entryPoint)
        return entryPoint
    }

    companion object {
        private val SCREEN_NAME = JobDetailsViewModel.screenName

        /**
         * Deep-link parameters are stored under the same extra key as listing parameters.
         * createEntryPoint tells the two apart by their type.
         */
        fun createIntent(context: Context, parameters: DeepLinkParameters): Intent {
            return Intent(context, JobDetailsActivity::class.java).apply {
                putExtra("job_parameters", parameters)
            }
        }

        /**
         * Listing arguments go under the shared job_parameters key. The JobDetailsArgs type makes
         * createEntryPoint build a list-item entry point from them.
         */
        fun createIntentFromListing(context: Context, parameters: JobDetailsArgs): Intent {
            return Intent(context, JobDetailsActivity::class.java).apply {
                putExtra("job_parameters", parameters)
            }
        }
    }
}
