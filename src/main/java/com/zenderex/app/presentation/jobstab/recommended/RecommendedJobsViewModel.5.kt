package com.zenderex.app.presentation.jobstab.recommended

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.viewModelScope
import cards.JobCardItem
import com.zenderex.app.data.network.next.profileservice.Recommendation
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.filters.domain.DistanceFilter2
import com.zenderex.app.filters.domain.DistanceUnitResolver
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.svx.apply.JobApplyViewModel
import events.SingleLiveEvent
import javax.inject.Inject
import jobs.Job
import kotlinx.coroutines.launch
import progress.ProgressHelper
import selection.SelectedJob

class RecommendedJobsViewModel @Inject constructor(
    private val analytics: AnalyticsTabs,
    private val jobManagementRepository: JobManagementRepository,
    private val jobsRepository: JobsRepository,
    private val applyInteractor: ApplyInteractor,
    private val applyResultViewModel: ApplyResultViewModel,
    private val crashInfoManager: BaseCrashInfoManager,
    private val subJobActionInteractor: SubJobActionInteractor,
    private val distanceUnitResolver: DistanceUnitResolver,
    private val profileRepository: ProfileRepository
) : JobApplyViewModel(
    analytics, jobManagementRepository, jobsRepository, applyInteractor, applyResultViewModel, crashInfoManager,
    subJobActionInteractor
) {

    companion object {
        val SCREEN_NAME: AppScreenName = RecommendedJobsFragment.SCREEN_NAME
    }

    private var pageIndex = 0
    private val recommendedJobs = ArrayList<Recommendation>()
    val jobCardItems = ObservableArrayList<JobCardItem>()
    private val seenJobIds = mutableSetOf<JobId>()
    private val recentLocationsState = SingleLiveEvent<OpenJobDetailsCommand>()
    /**
     * The unit is resolved once, when the view model is built.
     */
    private val distanceUnit: DistanceFilter2.Unit = distanceUnitResolver.getDistanceUnit()

    private suspend fun loadJobsWithProfileLocation(isRefresh: Boolean): Any? {
        // Without a profile location no search runs and the result is null.
        val location: SearchLocation = getProfileLocation() ?: return null
        return searchJobs(null, location, isRefresh)
    }

    /**
     * Returns null when the page or its list is missing, false when the page builds no cards, and
     * true when cards were added.
     */
    private suspend fun loadRecommendationsJobs(): Boolean? {
        val recommendationsResults = getRecommendationsPage()
        val recommendationsList = recommendationsResults?.recommendations
        if (recommendationsResults == null || recommendationsList == null) {
            onRecommendationsEmpty()
            return null
        } else {
            // Ids are recorded before the cards are built, so they count as seen even if no card
            // results.
            for (recommendation in recommendationsList) {
                seenJobIds.add(JobId(recommendation.job.id))
            }

            recommendedJobs += recommendationsList
            val items: List<JobCardItem> = createJobCardItemsFromRecommendations(
                recommendationsList,
                recommendationsResults.page,
                ::onJobCardClicked,
                defaultJobCardPlacement()
            )
            // When no cards result, no impressions are reported and pageIndex stays put.
            return if (items.isNotEmpty()) {
                // Impressions are reported before the cards are added to the observable list.
                reportRecommendationImpressions(
                    items, recommendationsResults.page, true
                )
                this.jobCardItems.addAll(items)
                // pageIndex counts recommendations, not pages: pages of 20 and then 15 leave it at
                // 35.
                pageIndex += recommendationsList.size
                true
            } else {
                false
            }
        }
    }

    private fun onJobCardClicked(viewItemRecommended: JobCardItem) {
        showJobCard(viewItemRecommended)
    }

    private fun onJobCardRefresh(viewItemRecommended: JobCardItem) {
        refreshJobCard(viewItemRecommended)
    }

    private fun onDislikeClicked(
        viewItemRecommended: JobCardItem,
        jobContextAnalytics: JobContextAnalytics
    ) {
        launch {
            ProgressHelper.invokeLoadingAction(applyLoadingVisibility, true)
            viewItemRecommended.setDisabled(true)
            val job = findOrCreateJob(viewItemRecommended.jobId) ?: return@launch
            // A card that is already disliked takes the recordApplication path rather than being
            // disliked again.
            if (!viewItemRecommended.isDisliked) {
                dislikeJob(viewItemRecommended, job, jobContextAnalytics)
            } else {
                recordApplication(viewItemRecommended, job)
            }
            viewItemRecommended.setDisabled(false)
            ProgressHelper.invokeLoadingAction(applyLoadingVisibility, false)
        }
    }

    private fun onJobApply(
        viewItemRecommended: JobCardItem,
        job: Job,
        jobContextAnalytics: JobContextAnalytics,
        page: Int
    ) {
        launch {
            onJobApplyAction(
                viewItemRecommended,
                job,
                page,
                jobContextAnalytics
            )
        }
    }

    private fun onJobRecommendationApply(
        job: Job,
        viewItemRecommended: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        page: Int
    ) {
        launch {
            ProgressHelper.invokeLoadingAction(submittingLoadingVisibility, true)
            // onJobApply returns once its coroutine is launched, not when the apply finishes.
            onJobApply(
                viewItemRecommended = viewItemRecommended,
                job = job,
                jobContextAnalytics = jobContextAnalytics,
                page = page
            )
            ProgressHelper.invokeLoadingAction(submittingLoadingVisibility, false)
        }
    }

    private fun onLikeClicked(
        viewItemRecommended: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        onFinished: () -> Unit
    ) {
        launch {
            ProgressHelper.invokeLoadingAction(applyLoadingVisibility, true)
            viewItemRecommended.setDisabled(true)

            val job = findOrCreateJob(viewItemRecommended.jobId).takeUnless {
                it == null
            } ?: return@launch
            // A liked card goes through processJobAction, and any other card is liked.
            if (viewItemRecommended.isLiked) {
                processJobAction(viewItemRecommended, job, jobContextAnalytics)
            } else {
                likeJob(viewItemRecommended, job, jobContextAnalytics)
            }

            viewItemRecommended.setDisabled(false)
            ProgressHelper.invokeLoadingAction(applyLoadingVisibility, false)
            // Runs only after a job was found and the like action has finished.
            onFinished()
        }
    }

    private fun onMarkAsApplied(
        job: Job,
        viewItemRecommended: JobCardItem
    ) {
        viewModelScope.launch {
            showApplyError(viewItemRecommended, job)
        }
    }

    private fun updateJobCardItem(
        viewItemRecommended: JobCardItem,
        page: Int,
        jobContextAnalytics: JobContextAnalytics,
        isApplied: Boolean,
        isLiked: Boolean
    ) {
        val list: List<JobCardItem> = jobCardItems.filterIsInstance<JobCardItem>()

        // This is the card's index in the current list, or -1 when the card is not in it.
        val position = list.indexOf(viewItemRecommended)
        val job = findOrCreateJob(viewItemRecommended.jobId, isApplied).takeUnless {
            it == null
        } ?: return
        // The selected job is set before the open command is sent.
        SelectedJob.setJob(job)
        trackJobEvent(
            job, jobContextAnalytics, page, position, false, jobContextAnalytics.jobListName
        )
        recentLocationsState.value = OpenJobDetailsCommand(job, jobContextAnalytics, isLiked)
    }

    private suspend fun recentJobTitleAndLocationJobsLoaderAction(
        isRefresh: Boolean
    ) : JobLoaderResult {
        return toLoaderResult(loadJobsFromMostRecentJobTitleAndLocation(isRefresh))
    }
}
