package com.zenderex.app.presentation.myjobs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.raise.either
import arrow.core.raise.ensureNotNull
import arrow.core.raise.withError
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.analytics.events.jobs.impression.MyJobsApplyCompletedJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.MyJobsApplyStartedJobsPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.MyJobsSavedJobsPageImpressionEvent
import com.zenderex.app.apply.domain.AppliedJobsInteractor
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobAnalyticsHelper
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.presentation.myjobs.tracking.ImpressionTracker
import com.zenderex.app.presentation.myjobs.tracking.scanJobsDifference
import jobmodel.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import mappers.applyCompleted
import mappers.applyStarted
import mappers.toJobs
import paging.JobPageInfo
import java.util.UUID

/**
 * The job tracker hub: the user's saved jobs (from the liked jobs), the applications in progress
 * and the applications sent (from the applied jobs), each as a list of cards; and the unlike of a
 * saved job, asked for and then confirmed.
 */
class MyJobsViewModel(
    appliedJobsInteractor: AppliedJobsInteractor,
    jobViewItemTransformer: JobViewItemTransformer,
    private val analytics: AnalyticsTracker,
    private val likedJobsInteractor: LikedJobsInteractor,
) : ViewModel() {

    /**
     * One id per view model, shared by every job of the three lists.
     */
    private val searchId = SearchId(UUID.randomUUID().toString())

    private val savedImpressions = ImpressionTracker(
        screenName,
        JobListName.JobTrackerSavedJobs,
        JobPlacement.JobTrackerPage.SavedJobsList,
        ::MyJobsSavedJobsPageImpressionEvent,
    )
    private val inProgressImpressions = ImpressionTracker(
        screenName,
        JobListName.JobTrackerApplyStartedJobs,
        JobPlacement.JobTrackerPage.InProgressList,
        ::MyJobsApplyStartedJobsPageImpressionEvent,
    )
    private val appliedImpressions = ImpressionTracker(
        screenName,
        JobListName.JobTrackerApplyCompletedJobs,
        JobPlacement.JobTrackerPage.AppliedList,
        ::MyJobsApplyCompletedJobsPageImpressionEvent,
    )

    private val appliedJobs = appliedJobsInteractor.observeAppliedJobs()

    private val savedJobs: Flow<JobListState> = likedJobsInteractor.getLikedJobs()
        .map { it.toJobs() }
        .toJobList(savedImpressions, jobViewItemTransformer)

    private val inProgressJobs: Flow<JobListState> = appliedJobs
        .map { it.applyStarted().toJobs() }
        .toJobList(inProgressImpressions, jobViewItemTransformer)

    private val completedJobs: Flow<JobListState> = appliedJobs
        .map { it.applyCompleted().toJobs() }
        .toJobList(appliedImpressions, jobViewItemTransformer)

    private val processingJobIds = MutableStateFlow<List<JobId>>(emptyList())

    private val unlikeRequest = MutableStateFlow<UnlikeRequest?>(null)

    private val errors = MutableStateFlow<List<ErrorViewState>>(emptyList())

    /**
     * Loading until each of the three lists has come once.
     */
    val state: StateFlow<MyJobsUiState> = combine(
        combine(savedJobs, inProgressJobs, completedJobs, ::Triple),
        processingJobIds,
        unlikeRequest,
        errors,
    ) { (saved, inProgress, applied), processing, request, errorStates ->
        MyJobsUiState(
            savedJobs = saved,
            inProgressJobs = inProgress,
            appliedJobs = applied,
            processingJobIds = processing,
            unlikeRequest = request,
            errors = errorStates,
            loading = false,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), MyJobsUiState.Initial)

    /**
     * The jobs tagged with this hub's search id, their impression reported once a list is new,
     * then as cards.
     */
    private fun Flow<List<Job>>.toJobList(
        impressions: ImpressionTracker,
        transformer: JobViewItemTransformer,
    ): Flow<JobListState> {
        val shownIds = mutableListOf<JobId>()
        return map { jobs -> jobs.map { it.withSearchId(searchId) } }
            .scanJobsDifference(shownIds, impressions::reset)
            .onEach { jobs -> impressions.track(jobs)?.let(analytics::track) }
            .flatMapLatest(transformer)
    }

    /**
     * Where the saved job [jobId] stands in the saved list, for the job details it opens.
     */
    fun getSavedJobEntry(jobId: JobId): JobPageInfo {
        val saved = state.value.savedJobs
        val index = saved.jobs.keys.indexOfFirst { it.id == jobId }
        return JobAnalyticsHelper.createJobPageInfo(index, saved.size, JobPlacement.JobTrackerPage.SavedJobsList)
    }

    /**
     * The user asked to unlike the saved job [jobId] at [index]: the confirmation shows.
     */
    fun requestUnlike(jobId: String, index: Int) {
        unlikeRequest.value = UnlikeRequest(JobId(jobId), index)
    }

    fun clearUnlikeRequest() {
        unlikeRequest.value = null
    }

    /**
     * Unlikes the saved job [jobId] at [index]; the job shows as processing meanwhile. A failure
     * shows the generic error.
     */
    fun unlikeJob(jobId: String, index: Int) {
        clearUnlikeRequest()
        viewModelScope.launch {
            processingJobIds.update { it + JobId(jobId) }
            either<String, Unit> {
                val saved = state.value.savedJobs
                val job = ensureNotNull(saved.findJob(jobId)) { "Tried to unlike when state was not ready" }
                withError({ "Unlike failed: $it" }) {
                    likedJobsInteractor.unLikeJob(
                        this,
                        job,
                        JobContextAnalytics(
                            JobAnalyticsHelper.createJobPageInfo(index, saved.size, JobPlacement.JobTrackerPage.SavedJobsList),
                            AppScreenName.UNDEFINED,
                            screenName,
                            null,
                            JobPresentationType.MINIMAL,
                            JobListName.JobTrackerSavedJobs,
                            JobPlacement.JobTrackerPage.SavedJobsList,
                        ),
                    )
                }
            }.onLeft {
                errors.update { it + ErrorViewState.Generic }
                Logger.e("Error while unliking job: $it")
            }
            processingJobIds.update { it - JobId(jobId) }
        }
    }

    /**
     * The [error] was shown to the user.
     */
    fun onErrorShown(error: ErrorViewState) {
        errors.update { it - error }
    }

    companion object {
        val screenName = AppScreenName.JOB_TRACKER_MY_JOBS

        /**
         * The screen the hub is, as the screens it opens are told they were opened from.
         */
        fun defaultSource(): AppScreenName = screenName
    }
}

/**
 * What the job tracker hub shows: its three lists, the saved jobs being unliked, the unlike
 * waiting for confirmation and the errors still to show.
 */
data class MyJobsUiState(
    val savedJobs: JobListState,
    val inProgressJobs: JobListState,
    val appliedJobs: JobListState,
    val processingJobIds: List<JobId>,
    val unlikeRequest: UnlikeRequest?,
    val errors: List<ErrorViewState>,
    private val loading: Boolean,
) {
    fun isLoading(): Boolean = loading

    fun isEmpty(): Boolean = savedJobs.size == 0 && inProgressJobs.size == 0 && appliedJobs.size == 0

    companion object {
        val Initial = MyJobsUiState(
            savedJobs = JobListState.Empty,
            inProgressJobs = JobListState.Empty,
            appliedJobs = JobListState.Empty,
            processingJobIds = emptyList(),
            unlikeRequest = null,
            errors = emptyList(),
            loading = true,
        )
    }
}

/**
 * The unlike of the saved job [jobId], at [index] of the saved list, waiting for confirmation.
 */
data class UnlikeRequest(val jobId: JobId, val index: Int)

/**
 * An error the hub shows once.
 */
enum class ErrorViewState {
    Generic,
}
