/*
 * Backs the recommended jobs list on top of JobsListViewModel. Pages come from
 * getRecommendedJobsUseCase and are turned into job cards by jobCardBinder, along with the total
 * count. A status refresh walks the current cards and changes only the applied flags that differ
 * from the server. The like, dislike, apply and mark-as-applied handlers do their own setup, such
 * as analytics or a loading flag, before handing off to the shared helpers of the base class.
 */
package com.zenderex.app.presentation.jobstab.recommended

import androidx.lifecycle.viewModelScope
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.v2.Job
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * userPreferencesManager has no val, so it is a plain constructor parameter and is not kept as a
 * property.
 */
@HiltViewModel
class RecommendedJobsViewModel @Inject constructor(
    private val resourcesRepository: ResourcesRepository,
    private val onBoardingManager: OnBoardingManager,
    private val getRecommendedJobsUseCase: GetRecommendedJobsUseCase,
    private val getApplyJobsStatusUseCase: GetApplyJobsStatusUseCase,
    private val updateReactionsUseCase: UpdateReactionsUseCase,
    userPreferencesManager: UserPreferencesManager,
    private val getFeedJobUseCase: GetFeedJobUseCase,
    private val jobPostingsAnalytics: JobPostingsAnalytics,
    private val searchRepository: SearchRepository,
    private val jobApplyManager: JobApplyManager,
    val sessionManager: SessionManager,
    private val crossPlatformLogger: CrossPlatformLogger,
    private val jobCardBinder: JobCardBinder
) : JobsListViewModel() {

    override fun supportsReactions(): Boolean = true

    /**
     * Requests JOBS_PAGE_SIZE jobs starting at offset, sorted by the current search state's
     * sortResultBy, with no signal. For example, with a page size of 20, offset 40 asks for count
     * 20 from position 40. bindError runs before mapResource, which builds the Content result.
     */
    override suspend fun fetchNewPage(offset: Int): JobsListResult = coroutineScope {
        val recommendations = getRecommendedJobsUseCase.execute(
            signal = null,
            sort = jobsSearchState.value.sortResultBy,
            offset = offset.toLong(),
            count = JOBS_PAGE_SIZE.toLong()
        ).bindError().mapResource {
            // seenJobs is passed as a lambda, so the binder reads seenJobIds when it calls it, not
            // as a copy taken here.
            JobsListResult.Content(
                items = jobCardBinder.bind(
                    jobs = it?.jobs.toDomain(),
                    jobsListType = JobsListType.RECOMMENDED,
                    seenJobs = { seenJobIds }
                ),
                totalJobCount = it.total
            )
        }

        recommendations
    }

    /**
     * Shows loading first, and the finally block removes it on success and on failure. The steps
     * run in order: clear stored search items, publish empty content with a count of 0, report a
     * null search state, reset the text and mark the list as not empty. An exception skips the
     * remaining steps and goes to handleError.
     */
    override suspend fun clearSearch() {
        screenState.setLoading()
        try {
            searchRepository.clearSearchItems()
            screenState.setData(JobsListResult.Content(listOf(), 0))
            onSearchStateChanged(null)
            searchTextManager.resetSearchText()
            isJobsListContentEmpty.value = false
        } catch (exception: Throwable) {
            handleError(exception)
        } finally {
            screenState.removeLoading()
        }
    }

    override fun getJobLocationParam(): ErrorMapper? {
        return guessJobLocationTitle().bind()
    }

    /**
     * Sends the ids of all current cards and matches each returned entry back by raw id. Entries
     * with no matching card are skipped. The map passes through mapResource unchanged, and this
     * function returns nothing.
     */
    override suspend fun getJobsApplyStatus() {
        getApplyJobsStatusUseCase.execute(
            jobsListResult.allItems.map { JobId(it.job.id) }
        ).bindError()
            .mapResource { resultMap ->
                resultMap.forEach { (jobId, appliedResult) ->
                    jobsListResult.allItems.find { it.job.id == jobId.raw }?.let {
                        jobCardBinder.updateAnalyticsSimilarJobItem(
                            item = it,
                            jobsListType = JobsListType.RECOMMENDED
                        )

                        // The flag is written only when it differs, so cards that already match
                        // are left alone.
                        if (it.isApplied != appliedResult) {
                            it.setIsApplied(appliedResult)
                        }
                    }
                }
                resultMap
            }
    }

    override suspend fun scrollBackToJob(jobId: String, jobCardSplitValues: JobCardSplitValues) {
        updateJobCardInList(
            jobId = jobId,
            jobListType = JobsListType.RECOMMENDED,
            jobCardSplitValues = jobCardSplitValues
        )
    }

    /**
     * Only forwards the click to the listener, with a context built from the card's position, the
     * list type and algorithmId. Nothing is tracked here.
     */
    fun onReactionLikeClicked(item: JobCardItem, listener: JobsListListener) {
        listener.onClick(
            job = item.job,
            jobContextAnalytics = JobContextAnalytics.create(
                itemPosition = item.position,
                type = jobsListType,
                alorithmId = algorithmId
            )
        )
    }

    /**
     * Tracks the dismiss before starting the dislike. The resolver gives the connect-to-internet
     * message only for NetworkUnavailable; every other error resolves to null.
     */
    override fun onDislikeClicked(item: JobCardItem, jobContextAnalytics: JobContextAnalytics) {
        trackDislike(booleanIsDislike = true, jobContextAnalytics)
        internalDislikeJob(
            item = item,
            jobsListType = jobsListType,
            searchState = jobsSearchState.value,
            algorithmId = algorithmId,
            exceptionResolver = {
                when (it) {
                    is NetworkUnavailable -> R.string.connect_to_internet_to_use_recommended_jobs.asSemanticString()
                    is BadResponse -> null
                    else -> null
                }
            }
        )
    }

    /**
     * Tracks the action, then applies using the page from the current search state.
     */
    override fun onLikeClicked(
        item: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        onApply: () -> Unit
    ) {
        trackLike(booleanIsLike = true, jobContextAnalytics)
        internalApplyJob(
            item = item,
            jobsListType = jobsListType,
            page = jobsSearchState.value.page,
            jobContextAnalytics = jobContextAnalytics,
            onApply = onApply
        )
    }

    override fun onJobApply(
        viewItem: JobCardItem,
        job: Job,
        page: Int,
        jobContextAnalytics: JobContextAnalytics
    ) {
        viewModelScope.launch {
            viewItem.setLoading(true)

            // If details or companyInfo is null, the safe calls leave that part null, so the
            // tracked copy carries no page.
            val jobWithUpdatedPage = job.copy(
                details = job.details?.copy(
                    companyInfo = job.details?.companyInfo?.copy(
                        page = page
                    )
                )
            )

            // Only the tracked job carries the page; the apply flow gets the original job.
            trackRecommendedJob(
                job = jobWithUpdatedPage,
                jobContextAnalytics = jobContextAnalytics
            )
            // Both callbacks receive viewItem, whose loading flag was turned on above.
            startApplyFlow(
                job = job,
                jobContextAnalytics = jobContextAnalytics,
                onApplyResult = { handleApplyResult(viewItem) },
                onError = { handleApplyError(viewItem) }
            )
        }
    }

    /**
     * The two failure paths both clear loading. onApplyError also sets the card's delete status to
     * false, while onError reports the apply-failed message instead.
     */
    override fun onMarkAsApplied(job: Job, jobCardItem: JobCardItem) {
        viewModelScope.launch {
            jobCardItem.setLoading(true)
            performMarkAsApplied(
                job = job,
                onApplyError = {
                    jobCardItem.setLoading(false)
                    updateJobDeleteStatus(jobCardItem, false)
                },
                onError = {
                    jobCardItem.setLoading(false)
                    val error = ErrorMapper.toResourceException(R.string.job_card_apply_failed)
                    setResourceException(error)
                }
            )
        }
    }

    /**
     * Records a dismiss event from BLOCK_REASON toward QUICK_APPLY_FLOW_DESTINATION. The boolean
     * is sent as text, so true becomes "true".
     */
    private fun trackDislike(booleanIsDislike: Boolean, jobContextAnalytics: JobContextAnalytics) {
        jobPostingsAnalytics.trackSimilarJobClicked(
            analyticsSource = AnalyticsInfo.SourceDetails(sourceElement = BLOCK_REASON),
            type = jobsListType,
            destination = QUICK_APPLY_FLOW_DESTINATION,
            errorResourceValue = booleanIsDislike.toString(),
            jobContextAnalytics = jobContextAnalytics,
            category = DISMISS
        )
    }

    /**
     * Same event as trackDislike, but with the JOB_APPLY_FLOW destination and the ACTION category.
     * The only caller shown passes true.
     */
    private fun trackLike(booleanIsLike: Boolean, jobContextAnalytics: JobContextAnalytics) {
        jobPostingsAnalytics.trackSimilarJobClicked(
            analyticsSource = AnalyticsInfo.SourceDetails(sourceElement = BLOCK_REASON),
            type = jobsListType,
            destination = AnalyticsInfo.Destination.JOB_APPLY_FLOW,
            errorResourceValue = booleanIsLike.toString(),
            jobContextAnalytics = jobContextAnalytics,
            category = ACTION
        )
    }
}
