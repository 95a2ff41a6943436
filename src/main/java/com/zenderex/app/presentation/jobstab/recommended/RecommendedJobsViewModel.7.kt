package com.zenderex.app.presentation.jobstab.recommended

import androidx.databinding.ObservableArrayList
import arrow.core.raise.either
import com.zenderex.app.data.network.next.profileservice.Recommendation
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.dislikedjobs.DislikedJobsRepository
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.jobsearch.JobSearchProvider
import com.zenderex.app.domain.jobsearch.JobSearchQuery
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.filters.domain.FiltersRepository
import com.zenderex.app.svx.apply.JobApplyViewModel
import jobcard.JobCardItem
import jobmodel.Job
import jobmodel.JobTag
import message.UiMessage
import recommendation.RecommendationContext
import resources.Strings

open class RecommendedJobsViewModel(
    private val dislikedJobsRepository: DislikedJobsRepository,
    private val distanceUnitResolver: FiltersRepository,
    private val jobSearchProvider: JobSearchProvider
) : JobApplyViewModel() {
    private var pageIndex: Int = 0
    private val jobCardItems = ObservableArrayList<JobCardItem>()
    private val fetchedJobs: ArrayList<Job> = arrayListOf()

    private var lastQuery: String? = null
    private var initialLoad: Boolean = false
    private var loaderState: JobLoaderState? = null
    private var pageIndex2 = 0
    private val seenJobIds: MutableSet<JobId> = mutableSetOf()

    private fun tagLabel(tag: JobTag): CharSequence = tag.name

    private fun onJobClickedAction(job: Job, position: Int, item: JobCardItem, analytics: JobContextAnalytics) {
        onJobClicked(job, item, analytics, position)
    }

    private fun clearLoadedPaging() {
        pageIndex2 = 0
        pageIndex = 0
    }

    private fun refreshJobItem(jobItem: JobCardItem) {
        jobItem.setDisliked(false)
        val index = jobCardItems.indexOf(element = jobItem)
        if (index != -1) {
            // Writing the item back to its own slot makes the observable list signal a change so
            // bound views redraw; an item not in the list is ignored.
            jobCardItems[index] = jobItem
        }
    }

    private suspend fun createJobCardItemsFromRecommendations(
        recommendations: List<Recommendation>,
        swipePosition: Int,
        dySource: (JobId) -> Function1<*, *>,
        dyToken: RecommendationContext
    ): List<JobCardItem> {
        return recommendations.mapIndexed { _, recommendation ->
            val seenCount = dySource(JobId(recommendation.job.id))
            createJobCardItemFromRecommendation(recommendation, swipePosition, seenCount, dyToken)
        }
    }

    private suspend fun dislikeJob(jobItem: JobCardItem, job: Job, analytics: JobContextAnalytics) {
        // The card is marked disliked only on success; a raised error shows a message instead.
        either {
            with(dislikedJobsRepository) { dislikeJob(job, analytics) }
        }.onRight {
            onJobDisliked(jobItem)
        }.onLeft {
            showMessage(UiMessage.fromResource(Strings.dislikeJobError))
        }
    }

    // Moves on to the next loader state while the current one loads nothing.
    private suspend fun runJobsLoaderDispatcher() {
        while (true) {
            val result = loaderState?.let { state -> loadJobsForState(state, initialLoad) }
            val shouldContinue = when (result) {
                // A missing state or a successful load ends the loop, and an error ends it too
                // rather than trying the next state.
                null, JobLoaderResult.LOAD -> false
                JobLoaderResult.NOT_LOAD -> true
                JobLoaderResult.ERROR -> false
            }
            // Called on every pass, so it also hears the final false before the loop returns.
            runLoader(shouldContinue)
            if (shouldContinue) {
                // If there is no next state, the following pass gets a null result and the loop
                // stops.
                loaderState = loaderState?.next()
            }
            if (!shouldContinue) {
                return
            }
        }
    }

    private fun resetToRecommended() {
        runLoader(mustEmpty = true)
        loaderState = JobLoaderState.RECOMMENDED_JOBS_STATE
    }

    private fun findOrCreateJob(jobId: String, usePreviewSource: Boolean): Job {
        // An already loaded job is reused before a new one is created.
        return findLoadedJob(this, jobId)
            ?: createJob(
                usePreviewSource,
                this,
                jobId
            )
    }

    private suspend fun searchJobs(
        query: String?,
        filters: SearchLocation?,
        isInitialMobileJobsLoad: Boolean
    ): Boolean? {
        try {
            // The query is replaced only on the first load; later calls page through the query
            // already set.
            if (isInitialMobileJobsLoad) {
                val jobFilters = loadSearchFilters()
                jobSearchProvider.updateQuery(
                    JobSearchQuery(
                        what = query,
                        location = filters,
                        filters = jobFilters
                    )
                )
            }
            val queryResultItems = jobSearchProvider.loadNextPage().jobs
            for (queryResult in queryResultItems) {
                seenJobIds.add(element = JobId(queryResult.id))
            }
            // lastQuery must be set by now; a null throws, which is caught below and reported as a
            // search failure.
            fetchedJobs.addAll(elements = queryResultItems.map { job -> job.withQuery(lastQuery!!) })
            val jobCardItems = queryResultItems.mapIndexed { _, job ->
                createJobCardItem(
                    job,
                    jobActionFor(job.id)
                )
            }
            // The total comes from the first job's paging info, or 0 when the page is empty.
            val totalCount = queryResultItems.firstOrNull()?.searchInfo?.paging?.totalCount ?: 0
            updateJobCounts(jobCardItems, totalCount, false)
            this.jobCardItems.addAll(elements = jobCardItems)
            // Counts items, not pages: two pages of 20 jobs give 40.
            this.pageIndex += jobCardItems.size
            // True if the page had jobs, false if it was empty, null after any exception.
            return jobCardItems.isNotEmpty()
        } catch (e: Exception) {
            onSearchFailure()
            return null
        }
    }

    private fun handleJobViewed(job: Job, item: JobCardItem) {
        onJobViewed(job, item)
    }

    companion object {
        val screenName: AppScreenName
            get() = recommendedJobsScreenName()
    }

    enum class JobLoaderResult { LOAD, NOT_LOAD, ERROR }
}
