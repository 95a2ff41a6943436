/*
 * Shows a job's details in a Compose screen, built from JobDetailsParameters carried in the
 * launching intent. The view model is created from those parameters, and the screen's callbacks
 * are wired to sharing, search, similar-job navigation, web pages, gated content and the apply
 * flow. Results from the gated-content and apply-flow launchers go back into the view model, which
 * updates the screen. createIntent and retrieveJobParameters share the "job_parameters" extra key,
 * and the activity throws on first use of the parameters if that extra is missing.
 */
package com.zenderex.app.presentation.jobdetails.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import applyflow.ApplyFlowLauncherFactory
import applyflow.ApplyFlowResult
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.compose.MonsterScreen
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextSearchAnalytics
import com.zenderex.app.domain.job.model.LegacyJobStatus
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.gatedcontent.presentation.GatedContentActivityResultContract
import com.zenderex.app.gatedcontent.presentation.GatedContentDislike
import com.zenderex.app.gatedcontent.presentation.GatedContentLike
import com.zenderex.app.gatedcontent.presentation.GuestModeActionsCommand
import com.zenderex.app.navigation.AppNavigator2 as Navigator
import com.zenderex.app.presentation.jobdetails.JobDetailsParameters
import com.zenderex.app.presentation.jobdetails.v2.screen.JobViewScreen
import com.zenderex.app.presentation.search.JobSearchLocationType
import com.zenderex.app.util.ShareUtils
import events.AnalyticsScreenEvent
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.AppStrings

class JobViewActivity : BaseActivity() {

    private val navigator: Navigator by inject()
    private val flowLauncherFactory: ApplyFlowLauncherFactory by inject()
    private val analytics: AnalyticsEventBus by inject()

    override val titleResId: Int = AppStrings.jobViewTitle
    /**
     * Registered as a property initializer so registration happens during construction, which the
     * Activity Result API requires before the activity is started.
     */
    private val gatedContentLauncher = registerForActivityResult(GatedContentActivityResultContract()) {
        handleGatedContentResult(it)
    }
    /**
     * Lazy because the intent is not readable while the activity is being constructed. It is first
     * read when the view model is created, so a missing extra fails there.
     */
    private val parameters: JobDetailsParameters by lazy { retrieveJobParameters() }
    /**
     * The lambda reads viewModel only when a result arrives, after construction, so it can use the
     * property declared below.
     */
    private val applyFlowLauncher = flowLauncherFactory.register(this) { applyFlowResult ->
        when (applyFlowResult) {
            ApplyFlowResult.Closed -> viewModel.onApplyFlowClosed()
            is ApplyFlowResult.Failed -> viewModel.onApplyFlowFailed(applyFlowResult.error)
            // Nothing to do when the flow was cancelled
            ApplyFlowResult.Cancelled -> Unit
            is ApplyFlowResult.Applied -> {
                val details = applyFlowResult.details
                // An applied result without details takes a separate view model path instead of
                // being dropped.
                if (details != null) viewModel.onJobApplied(details) else viewModel.onJobAppliedWithoutDetails()
            }

            is ApplyFlowResult.Redirect -> viewModel.onApplyRedirect(applyFlowResult.destination)
        }
    }
    /**
     * Reading parameters here forces the lazy lookup, so an intent without the extra throws when
     * the view model is first accessed, which happens in setContent.
     */
    private val viewModel: JobViewViewModel by viewModel {
        parametersOf(
            parameters.api,
            parameters.jobStatus,
            parameters.jobContextAnalytics,
            parameters.listingRel,
            parameters.searchPosition
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            MonsterScreen {
                JobViewScreen(
                    viewModel = viewModel,
                    onShare = ::shareJob,
                    onSettlementCleared = { finish() },
                    onExploreJobsClick = ::navigateToSearchResults,
                    onSimilarJobClick = ::navigateToSimilarJob,
                    onApplyClick = applyFlowLauncher::launch,
                    onStartNavigateToGatedContent = ::navigateToGatedContent,
                    onOpenSnackbarUrl = ::openUrl
                )
            }
        }
    }

    /**
     * Only like and dislike commands are acted on, and any other command is ignored. Both apply
     * the value true to the job info in the current view state.
     */
    private fun handleGatedContentResult(command: GuestModeActionsCommand) {
        if (command is GatedContentDislike) {
            viewModel.onDislikeChanged(true, viewModel.jobViewState.value.viewableUiJob.jobInfo)
        } else if (command is GatedContentLike) {
            viewModel.onLikedChanged(true, viewModel.jobViewState.value.viewableUiJob.jobInfo)
        }
    }

    private fun navigateToGatedContent(command: GuestModeActionsCommand) {
        navigator.launchGatedContent(command, gatedContentLauncher)
    }

    private fun navigateToSearchResults(searchLocation: SearchLocation, query: String) {
        navigator.openSearchResults(this, query, null, searchLocation, JobSearchLocationType.UserInput)
    }

    private fun navigateToSimilarJob(jobId: JobId) {
        val viewState = viewModel.similarJobsViewState.value
        // Logs and returns unless similar jobs are loaded, so a tap during loading or after an
        // error does nothing.
        if (viewState !is SimilarJobsViewState.Success) {
            Logger.d("Failed to navigate to job details: Similar jobs are not available")
            return
        }

        // Searches the map keys for the first job whose jobId matches, because the screen passes
        // only the id.
        val similarJob = viewState.jobs.keys.find { it.jobId == jobId }
        if (similarJob == null) {
            Logger.d("Failed to navigate to job details: Similar Job with id $jobId not found")
            return
        }

        val jobContextAnalytics = parameters.jobContextAnalytics
        // Keeps the original screen name, search id, deeplink flag and listingRel, but sets the
        // status to UNSUPPORTED. The boolean is true only when search analytics differ from
        // JobContextSearchAnalytics.empty.
        val similarJobParameters = JobDetailsParameters.create(
            similarJob,
            jobContextAnalytics.screenName,
            LegacyJobStatus.UNSUPPORTED,
            jobContextAnalytics.searchId,
            jobContextAnalytics.searchAnalytics != JobContextSearchAnalytics.empty,
            jobContextAnalytics.isDeeplink,
            parameters.listingRel
        )

        navigator.openJobDetails(this, similarJobParameters)
    }

    private fun openUrl(url: String) {
        // The callback sends an offsite apply screen event through the analytics bus.
        navigator.openWebPage(this, url, false) {
            analytics.send(AnalyticsScreenEvent(AppScreenName.OFFSITE_APPLY_VIEW))
        }
    }

    private fun retrieveJobParameters(): JobDetailsParameters {
        // Reads the same key that createIntent writes, and throws IllegalArgumentException when
        // the extras or the parcelable are absent.
        return intent.extras?.getParcelable("job_parameters") ?: throw IllegalArgumentException(
            "Can not create JobDetailsActivity without job parameters."
        )
    }

    private fun shareJob(jobUrl: String) {
        ShareUtils.share(this, jobUrl)
    }

    companion object IntentFactory {
        private val screenName: AppScreenName = JobViewViewModel.screenName

        /**
         * Builds an explicit intent for this activity and stores the parameters under
         * "job_parameters", the key retrieveJobParameters expects.
         */
        fun createIntent(context: Context, parameters: JobDetailsParameters): Intent {
            return Intent(context, JobViewActivity::class.java).apply {
                putExtra("job_parameters", parameters)
            }
        }
    }
}
