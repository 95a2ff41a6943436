/*
 * Backs the saved-jobs screen: it streams the user's liked jobs into view items, reports list
 * impressions, and exposes one StateFlow that merges those items with apply state, errors and
 * in-flight unlikes. Each liked-jobs emission is tagged with this instance's search id, diffed
 * against visibleJobs through scanJobsDifference, passed to the impression tracker, and then
 * mapped to view items by the transformer. Apply and unlike actions look up jobs in the current
 * state value. They fail with a queued error message if the job is not there yet.
 */
package com.zenderex.app.presentation.myjobs.savedjobs

import androidx.lifecycle.viewModelScope
import arrow.core.raise.either
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.ApplyStartSource
import com.zenderex.app.apply.JobApplyDependencies
import com.zenderex.app.apply.JobApplyViewModel2
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.presentation.myjobs.JobViewItemTransformer
import com.zenderex.app.presentation.myjobs.tracking.scanJobsDifference
import com.zenderex.app.util.unknownErrorMessage
import logging.Logger
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import messages.ErrorMessageQueue
import java.util.UUID
import jobmodel.Job
import mappers.toJobs
import paging.JobPageInfo
import arrow.core.raise.withError
import com.zenderex.app.analytics.events.jobs.impression.SavedJobsPageImpressionEvent
import com.zenderex.app.presentation.myjobs.tracking.ImpressionTracker
import com.zenderex.app.util.UserMessage

class SavedJobsViewModel(
    jobViewItemsTransformer: JobViewItemTransformer,
    private val likedInteractor: LikedJobsInteractor,
    private val jobApplyDependencies: JobApplyDependencies,
    analyticsEventBus: AnalyticsTracker,
) : JobApplyViewModel2(
    dependencies = jobApplyDependencies,
) {
    /**
     * screenName comes from the companion object, so it is available while instance fields are
     * still being initialized.
     */
    private val impressionTracker = ImpressionTracker(
        screenName,
        JobListName.SavedJobs,
        JobPlacement.SavedJobsPage.SavedList,
        ::SavedJobsPageImpressionEvent,
    )

    /**
     * This list is mutable and shared with scanJobsDifference across liked-jobs emissions,
     * together with impressionTracker::reset.
     */
    private val visibleJobs = mutableListOf<JobId>()
    private val errorState = ErrorMessageQueue<UserMessage>()
    /**
     * Messages from the local queue come first, followed by the side-effect errors, joined into
     * one list.
     */
    private val errors = combine(
        errorState.errors(),
        getSideEffects().errors(),
    ) { a, b -> a + b }
    /**
     * Holds the last apply target so retryPendingApply can start it again; onStateReset clears it.
     */
    private var pendingClick: Pair<Job, Int>? = null
    // Ids of jobs whose unlike request is still in flight.
    private val pendingUnlikeIds: MutableStateFlow<List<JobId>> = MutableStateFlow(emptyList())
    /**
     * A new random id is made once per ViewModel, so every emission on this screen carries the
     * same search id.
     */
    private val searchId = SearchId(UUID.randomUUID().toString())
    private val savedJobs = likedJobsFlow()
        .map { it.toJobs().map { job -> job.withSearchId(searchId) } }
        .scanJobsDifference(visibleJobs, impressionTracker::reset)
        .onEach { jobs ->
            impressionTracker.track(jobs)?.let { event ->
                analyticsEventBus.track(event)
            }
        }
        .flatMapLatest(jobViewItemsTransformer)

    private fun likedJobsFlow() = likedInteractor.getLikedJobs()

    /**
     * combine emits only after all four flows have emitted once, so isLoading is false from the
     * first real state onward. WhileSubscribed(5_000) keeps the upstream running for five seconds
     * after the last collector leaves, and Initial is the value until then.
     */
    val state: StateFlow<SavedJobsState> = combine(
        savedJobs,
        applyStateCombined,
        errors,
        pendingUnlikeIds,
    ) { jobs, applyState, error, pendingUnlikes ->
        SavedJobsState(
            isLoading = false,
            jobs = jobs,
            showRateAppDialog = applyState.showRateAppDialog,
            showPushNotificationsDialog = applyState.showPushNotificationsDialog,
            applyState = applyState.applyState,
            errors = error,
            pendingUnlikeIds = pendingUnlikes,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        SavedJobsState.Initial
    )

    /**
     * The merged error list draws from both queues, so the id is dismissed in each.
     */
    fun dismissError(errorId: String) {
        errorState.dismiss(errorId)
        getSideEffects().dismiss(errorId)
    }

    fun applyToJob(jobId: String, position: Int) {
        // An unknown id starts nothing; the Left result is shown and logged.
        either<String, Unit> {
            // This reads state.value, which holds Initial until the state has been collected, so
            // an early call raises here.
            val job = state.value.jobs.findById(jobId)
                ?: raise("Tried to apply when state was not ready")
            startJobApply(job, position)
        }.onLeft {
            errorState.add(unknownErrorMessage())
            Logger.e("Error while applying to job: $it")
        }
    }

    fun unlikeJob(jobId: String, position: Int) {
        viewModelScope.launch {
            // The id is marked pending before the lookup, and it is removed after the either block
            // whether that block succeeds or raises.
            pendingUnlikeIds.update { it + JobId(jobId) }
            either {
                val job = state.value.jobs.findById(jobId)
                    ?: raise("Tried to unlike when state was not ready")
                // withError turns the interactor's error into a String with a template, so it
                // matches the outer either's error type. For position 2 in a list of 5 jobs, the
                // page info is JobPageInfo(2, 0, 5).
                withError({ "$it" }) { likedInteractor.unLikeJob(
                    this,
                    job,
                    JobContextAnalytics(
                        jobPageInfo = JobPageInfo(position, 0, state.value.jobs.size),
                        previousScreen = AppScreenName.UNDEFINED,
                        currentScreen = AppScreenName.SAVED_JOBS,
                        applyAction = null,
                        presentationType = JobPresentationType.MINIMAL,
                        jobListName = JobListName.SavedJobs,
                        jobPlacement = JobPlacement.SavedJobsPage.SavedList,
                        enteredViaDeeplink = false,
                    )
                ) }
            }.onLeft {
                errorState.add(unknownErrorMessage())
                Logger.errorReporter.e("Error while unliking job: $it")
            }
            pendingUnlikeIds.update { it - JobId(jobId) }
        }
    }

    /**
     * Does nothing if no apply has been started since the last reset.
     */
    fun retryPendingApply() {
        pendingClick?.let { (job, position) ->
            startJobApply(job, position)
        }
    }

    fun startJobApply(job: Job, position: Int) {
        // The target is saved before startApply, so it is kept for a retry even if the apply does
        // not finish.
        pendingClick = Pair(job, position)
        startApply(
            job,
            JobContextAnalytics(
                jobPageInfo = JobPageInfo(position, 0, state.value.jobs.size),
                previousScreen = AppScreenName.UNDEFINED,
                currentScreen = AppScreenName.SAVED_JOBS,
                applyAction = ApplyAction.CLICK,
                presentationType = JobPresentationType.MINIMAL,
                jobListName = JobListName.SavedJobs,
                jobPlacement = JobPlacement.SavedJobsPage.SavedList,
                enteredViaDeeplink = false,
            ),
            ApplyStartSource.Card,
        )
    }

    /**
     * Clearing pendingClick here makes a later retryPendingApply a no-op until a new apply starts.
     */
    override fun onStateReset() {
        pendingClick = null
    }

    companion object {
        val screenName = AppScreenName.SAVED_JOBS
    }
}
