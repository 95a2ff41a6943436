package com.zenderex.app.presentation.jobstab.recommended

import com.alsatro.design.compose.components.CompanyAvatar
import com.zenderex.app.data.network.next.BaseUrlProvider
import com.zenderex.app.data.network.next.profileservice.GetJobRecommendationsResult
import com.zenderex.app.data.network.next.profileservice.ProfileJobItem
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.analytics.jobListPosition
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.model.PageSource
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.filters.domain.DistanceFilter2
import com.zenderex.app.filters.domain.FiltersInteractor
import com.zenderex.app.filters.domain.SearchFilters
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.pushpermissiondialog.hiddenPushPermissionDialog
import com.zenderex.app.pushpermissiondialog.visiblePushPermissionDialog
import com.zenderex.app.svx.apply.JobApplyViewModel
import common.ApplyLinkBuilder
import common.MutableViewState
import featureflags.JobsParamFeatureFlagProvider
import formatting.TextFormatter
import jobcard.JobCardItem
import jobmodel.Job
import jobrequest.JobRecommendationsRequest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import messages.ShowErrorCommand
import resources.StringRes

open class RecommendedJobsViewModel(
    private val appJobInteractor: AppJobInteractor,
    private val appModeInteractor: AppModeInteractor,
    private val jobTextFormatter: TextFormatter,
    private val jobsParamFeatureFlags: JobsParamFeatureFlagProvider,
    private val urlProvider: BaseUrlProvider,
    private val jobStatusInteractor: JobStatusInteractor,
    private val applyLinkBuilder: ApplyLinkBuilder,
    private val filtersInteractor: FiltersInteractor,
    private val recentLocationsState: MutableViewState,
    private val distanceUnit: DistanceFilter2.Unit,
) : JobApplyViewModel() {

    enum class JobLoaderResult {
        LOAD,
        NOT_LOAD,
        ERROR,
    }

    companion object {
        fun getScreenName(): AppScreenName = SCREEN_NAME
    }

    private val recommendedJobs = ArrayList<ProfileJobItem>()
    private val fetchedJobs = ArrayList<Job>()

    private var jobItems: List<ProfileJobItem>? = null
    private var lastQuery: String? = null
    private var hasMorePages = false
    /**
     * Insertion order is kept, so indexOf gives the order in which jobs were first seen. A
     * repeated id keeps its first position. The analytics lambda reads this set when an action
     * fires, not when the card is built.
     */
    private val seenJobIds: MutableSet<JobId> = LinkedHashSet()
    private var initialLoad = false

    /**
     * Jobs not fetched from the pool always yield null without searching.
     */
    private fun findFetchedJob(fetchedFromPool: Boolean, jobId: JobId): Job? {
        return if (fetchedFromPool) {
            fetchedJobs.firstOrNull { it.jobId == jobId }
        } else {
            null
        }
    }

    private fun findRecommendedJob(jobId: JobId): Job? {
        // If ids repeat, the first matching item wins.
        return recommendedJobs.firstOrNull { it.job.jobId == jobId }?.job
    }

    private fun showGeneralErrorAndContinueLastJobLoaderStep() {
        showSnackbarWithRetry {
            // The retry callback is not suspending, so the last loader step is resumed in a new
            // coroutine.
            launch {
                continueLastJobLoaderStep()
            }
        }
    }

    private fun showSnackbarWithRetry(onRetryAction: () -> Unit) {
        showSnackbar(
            ShowErrorCommand(
                StringRes.RETRY_TITLE,
                StringRes.RETRY_MESSAGE,
            ) { onRetryAction() }
        )
    }

    private fun updateLoadFlags(hasQuery: Boolean) {
        // After this call the two flags are always opposite: a query means an initial load with no
        // further pages assumed.
        initialLoad = hasQuery
        hasMorePages = !hasQuery
    }

    private suspend fun getJobRecommendationPage(
        userId: Int,
        regionId: Int,
        profileJobItems: List<ProfileJobItem>?,
        jobRecommendationEntity: Boolean?,
        pageSource: PageSource?,
        fetchNextPage: Boolean,
    ): GetJobRecommendationsResult? {
        // Any Exception is logged and turned into null, so callers see a failed fetch as a null
        // result rather than a throw.
        return try {
            appJobInteractor.getJobRecommendations(
                JobRecommendationsRequest(
                    userId = userId,
                    regionId = regionId,
                    list = profileJobItems,
                    jobRecommendationEntity = jobRecommendationEntity,
                    pageSource = pageSource,
                    query = if (pageSource == PageSource.JOB_FEED) lastQuery else null,
                    fetchNextPage = fetchNextPage,
                ),
            ).also {
                // Only job-feed requests read and replace lastQuery, so the next feed page resends
                // the query returned by the previous one. Other page sources neither send nor
                // overwrite it.
                if (pageSource == PageSource.JOB_FEED) {
                    lastQuery = it.query
                }
            }
        } catch (ex: Exception) {
            Logger.error(ex, "problems fetching jobs")
            null
        }
    }

    private suspend fun getFeedJobsParamFromFeatureFlag(): Pair<Boolean?, List<ProfileJobItem>?> {
        val featureFlags = jobsParamFeatureFlags.current()
        val flags = featureFlags.paramsFor(appModeInteractor.isLoggedIn())
        // Both halves are null when there are no params for the current login state.
        return flags?.isEnabled to flags?.jobsParams
    }

    private suspend fun getInitialFilters(): SearchFilters {
        val featureFlags = jobsParamFeatureFlags.current()
        val flags = featureFlags.paramsFor(appModeInteractor.isLoggedIn())
        // With no flags for the current login state, the default location is off.
        val isDefaultLocation = flags?.isEnabled ?: false
        // As a side effect, this stores the flag's job params in jobItems, or null when no flags
        // exist for the current login state.
        jobItems = flags?.jobsParams
        return SearchFilters.createDefault(distanceUnit).copy(isDefaultLocation = isDefaultLocation)
    }

    private fun updatePushPermission(shouldShowPushPermissionModal: Boolean) {
        val pushPermissionDialog = if (shouldShowPushPermissionModal) {
            visiblePushPermissionDialog()
        } else {
            hiddenPushPermissionDialog()
        }
        // The push permission dialog state is published through recentLocationsState.
        recentLocationsState.value = PushPermissionCommand(pushPermissionDialog)
    }

    // Builds the analytics context of a job from its position among the seen recommended jobs.
    private fun createAnalyticsProvider(jobId: JobId): (ApplyAction) -> JobContextAnalytics = { action ->
        val placement = JobPlacement.JobsFeed.RecommendedList
        JobContextAnalytics(
            jobListPosition(seenJobIds.indexOf(jobId), seenJobIds.size, placement),
            AppScreenName.UNDEFINED,
            AppScreenName.RECOMMENDED_JOBS,
            action,
            JobPresentationType.MINIMAL,
            JobListName.RecommendedJobs,
            placement,
        )
    }

    /**
     * Maps the three states a loader step can report: true to LOAD, false to NOT_LOAD, null to
     * ERROR.
     */
    private fun toLoaderResult(value: Boolean?): JobLoaderResult {
        return when (value) {
            true -> JobLoaderResult.LOAD
            false -> JobLoaderResult.NOT_LOAD
            null -> JobLoaderResult.ERROR
        }
    }

    private suspend fun toJobViewItem(
        job: Job,
        analyticsProvider: (ApplyAction) -> JobContextAnalytics,
    ): JobCardItem {
        // Jobs without ranking metadata get position 0. The view and click callbacks both capture
        // this value.
        val position = job.metadata?.ranking?.position ?: 0
        val onCardViewed: (JobCardItem, JobContextAnalytics) -> Unit = { viewItem, analytics ->
            updateJobCardItem(viewItem, position, analytics, true, true)
        }
        // Saved and apply status are read once through first(), which suspends until each flow
        // emits. The card keeps that snapshot. A missing image URL or branding colour becomes an
        // empty string.
        return JobCardItem(
            job.details.title,
            job.jobId,
            applyParamsFactory.create(),
            jobStatusInteractor.observeSavedStatus(job.jobId).first(),
            jobStatusInteractor.observeJobStatus(job.jobId, job.isQuickApply).first(),
            job.company.name,
            jobTextFormatter.joinTags(job.details.tags.map { it.toString() }),
            job.details.summary,
            job.details.benefits.joinToString { it.name },
            urlProvider.buildUrl(job.details.imagePath) ?: "",
            job.isPromoted,
            job.isQuickApply,
            false,
            false,
            job.details.isRemote,
            analyticsProvider,
            companyAvatar = CompanyAvatar(job.company.logoUrl, job.company.name),
            didStartCardImpression = false,
            didStartCardView = false,
            gradientEndColor = job.branding.color ?: "",
            companyRatingLink = applyLinkBuilder.build(job.application.url, "Job ID: ${job.jobId}"),
            onCardViewed = onCardViewed,
            onCardClick = { viewItem, analytics ->
                handleJobClick(job, position, viewItem, analytics)
            },
            onSaveClick = ::onSaveClick,
            onApplyClick = ::onApplyClick,
            onViewItemBound = { viewItem ->
                onViewItemBound(job, viewItem)
            },
        )
    }
}
