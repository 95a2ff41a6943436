package com.zenderex.app.presentation.jobstab.recommended

import arrow.core.raise.either
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.data.network.next.profileservice.RecommendationsResponse
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.PageSource
import com.zenderex.app.domain.jobsearch.JobSearchInteractor
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.svx.apply.JobApplyViewModel
import feedevents.JobFeedImpressionEvent
import feedevents.JobImpression
import jobcard.JobCardItem
import jobevents.JobEvent
import jobmodel.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.u0_2
import outcome.Outcome
import resources.StringRes
import uimessage.UiMessage

open class RecommendedJobsViewModel : JobApplyViewModel {
    private var hasMorePages: Boolean = false
    private var pageIndex: Int = 0
    private var loadJob: u0_2? = null
    private val likedJobsRepository: LikedJobsInteractor
    private val jobSearchInteractor: JobSearchInteractor
    private val analyticsEventBus: AnalyticsTracker
    private val profileInteractor: ProfileInteractor
    private val profileRepository: ProfileRepository
    private val jobsLoaderRunner: JobsLoaderRunner

    companion object {
        fun getScreenName(): AppScreenName = SCREEN_NAME
    }

    private suspend fun getMostRecentJobTitle(): String? {
        // Only the first emission is read; an empty flow or a null title gives null.
        val result = profileRepository.job().firstOrNull()
        return result?.title
    }

    private fun reportRecommendationImpressions(items: List<JobCardItem>, totalCount: Int, isLoadMore: Boolean) {
        // Items whose job findJob can't resolve are dropped, but totalCount is passed on
        // unchanged.
        val impressions = items.mapNotNull { item ->
            findJob(item.jobId)?.let { job ->
                job to item.contextAnalytics.invoke(null)
            }
        }
        if (isLoadMore) {
            sendPreviousSearchAnalytics(impressions, totalCount)
        } else {
            sendRecommendationAnalytics(impressions, totalCount)
        }
    }

    private suspend fun getPreviousSearches() =
        when (val result = jobSearchInteractor.getJobSearchHistoryDescending()) {
            is Outcome.Success -> {
                // Only the first entry of the descending history is used; an empty history gives
                // (null, false).
                Pair(result.value.firstOrNull(), false)
            }
            is Outcome.Failure -> {
                handleFailure()
                // true marks a failed lookup, so callers can tell it apart from an empty history.
                Pair(null, true)
            }
        }

    private fun sendPreviousSearchAnalytics(impressions: List<Pair<Job, JobContextAnalytics>>, totalShown: Int) {
        // This event is sent even when the impressions list is empty.
        analyticsEventBus.track(JobFeedImpressionEvent.PreviousSearch(impressions.map { JobImpression(it) }, totalShown))
    }

    private suspend fun getProfileLocation(): SearchLocation? =
        when (val result = profileInteractor.getProfile()) {
            is Outcome.Success -> {
                val profile = result.value
                val formattedLocation = jobSearchInteractor.formatLocation(
                    profile.location?.locality,
                    profile.location?.region
                )
                // A missing country code becomes an empty string.
                SearchLocation(formattedLocation, profile.location?.countryCode ?: "", null, null, null)
            }
            is Outcome.Failure -> {
                handleFailure()
                null
            }
        }

    private fun sendRecommendationAnalytics(impressions: List<Pair<Job, JobContextAnalytics>>, totalShown: Int) {
        if (!impressions.isEmpty()) {
            analyticsEventBus.track(JobFeedImpressionEvent.Recommendation(impressions.map { JobImpression(it) }, totalShown))
        }
    }

    private suspend fun getRecommendationsPage(): RecommendationsResponse? {
        val (hasMore, list) = fetchRecommendations()
        val page = loadRecommendationsPage(
            pageIndex,
            list = list,
            hasMore = hasMore,
            source = PageSource.JOB_FEED,
            flag = false
        ) ?: return null
        // The page counter advances only after a page arrives, so when loading returns null the
        // same index is requested on the next attempt.
        hasMorePages = !page.isLastPage
        pageIndex++
        return page
    }

    private fun trackJobEvent(job: Job, analytics: JobContextAnalytics) {
        val event = JobEvent.create(
            job,
            analytics,
            null,
            if (job.provider.isSvx) JobServiceSource.SVX else JobServiceSource.PROFILE
        )
        analyticsEventBus.track(event)
    }

    private suspend fun likeJob(item: JobCardItem, job: Job, analyticsPayload: JobContextAnalytics) {
        // The saved status is updated only on success; anything raised inside the block shows the
        // failure snackbar instead.
        either { likedJobsRepository.likeJob(this, job, analyticsPayload) }
            .onRight { updateCardSavedStatus(item) }
            .onLeft { showSnackbar(UiMessage.of(StringRes.likeJobFailed)) }
    }
}
