/*
 * Drives the in-progress jobs screen: it watches applied jobs, filters them with applyStarted,
 * stamps each with this view model's search id, reports impressions for the visible list and maps
 * it to view items. That list is combined with the inherited apply state, the merged error
 * messages and the processing ids into one StateFlow for the UI. Apply actions find their job in
 * the current state value, so they only succeed once that flow has emitted real jobs. When a
 * lookup fails, a generic error message is queued and the failure is logged. The last job and
 * position passed to applyTo are kept for a retry until the apply state resets.
 */
package com.zenderex.app.presentation.myjobs.inprogressjobs

import androidx.lifecycle.viewModelScope
import arrow.core.raise.either
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.ApplyStartSource
import com.zenderex.app.apply.JobApplyDependencies
import com.zenderex.app.apply.JobApplyViewModel2
import com.zenderex.app.apply.domain.AppliedJobsInteractor
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobAnalyticsHelper
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.analytics.events.jobs.impression.InProgressJobsPageImpressionEvent
import com.zenderex.app.presentation.myjobs.tracking.ImpressionTracker
import com.zenderex.app.util.UserMessage
import arrow.core.raise.ensureNotNull
import logging.Logger
import com.zenderex.app.util.unknownErrorMessage
import com.zenderex.app.presentation.myjobs.JobListState
import com.zenderex.app.presentation.myjobs.JobViewItemTransformer
import com.zenderex.app.presentation.myjobs.tracking.scanJobsDifference
import com.zenderex.app.util.formatMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import mappers.applyStarted
import mappers.toJobs
import messages.ErrorMessageQueue
import jobmodel.Job
import com.lorsalin.jobr.R.string as StringRes
import java.util.UUID

internal class InProgressJobsViewModel(
    jobViewItemsTransformer: JobViewItemTransformer,
    appliedJobsInteractor: AppliedJobsInteractor,
    jobApplyDependencies: JobApplyDependencies,
    analyticsEventBus: AnalyticsTracker
) : JobApplyViewModel2(jobApplyDependencies) {

    /**
     * Set by applyTo before each apply starts, read by retryPendingApply and cleared in
     * onStateReset.
     */
    private var pendingJobAndPosition: Pair<Job, Int>? = null
    private val impressionTracker = ImpressionTracker(
        screenName,
        JobListName.ApplyStartedJobs,
        JobPlacement.InProgressJobsPage.InProgressList,
        ::InProgressJobsPageImpressionEvent,
    )
    /**
     * Handed to scanJobsDifference on every emission of the applied jobs list, so it persists
     * across emissions for the whole life of the view model.
     */
    private val trackedItems = mutableListOf<JobId>()
    private val errorHandler = ErrorMessageQueue<UserMessage>()
    /**
     * Feeds processingJobIds in the state and starts as an empty list.
     */
    private val errorIdsFlow = MutableStateFlow<List<JobId>>(emptyList())

    /**
     * Created once per instance, so every job shown during this view model's lifetime carries the
     * same search id.
     */
    private val searchId = SearchId(UUID.randomUUID().toString())

    /**
     * Queue messages come before side-effect messages in the combined list, and nothing is emitted
     * until both sources have emitted once.
     */
    private val errorsFlow = combine(
        errorHandler.errors(),
        getSideEffects().errors(),
        transform = { a, b -> a + b }
    )

    /**
     * The tracker is reset through the scanJobsDifference callback before the next list reaches
     * onEach for impression tracking. flatMapLatest then cancels any transformation still running
     * when a newer list arrives.
     */
    private val applyStartedJobsFlow: Flow<JobListState> =
        appliedJobsInteractor.observeAppliedJobs().map { jobs ->
            jobs.applyStarted().toJobs().map { it.withSearchId(searchId) }
        }.scanJobsDifference(trackedItems) { impressionTracker.reset() }
            .onEach { items ->
                impressionTracker.track(items)?.let(analyticsEventBus::track)
            }.flatMapLatest(jobViewItemsTransformer)

    /**
     * combine waits for all four flows to emit, so the UI sees the initial state until then.
     * WhileSubscribed(5000) keeps the upstream running for five seconds after the last collector
     * leaves.
     */
    val state: StateFlow<InProgressJobsState> = combine(
        applyStartedJobsFlow,
        applyStateCombined,
        errorsFlow,
        errorIdsFlow,
        transform = { applyStarted, applyState, errors, errorIds ->
            InProgressJobsState(
                isLoading = false,
                processingJobIds = errorIds,
                jobs = applyStarted,
                showRateAppDialog = applyState.showRateAppDialog,
                showPushPermissionDialog = applyState.showPushNotificationsDialog,
                applyState = applyState.applyState,
                messages = errors
            )
        }
    ).stateIn(
        viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = InProgressJobsState.initial()
    )

    /**
     * The id may belong to either message source, so it is dismissed in both.
     */
    fun dismissError(errorId: String) {
        errorHandler.dismiss(errorId)
        getSideEffects().dismiss(errorId)
    }

    fun applyToJob(jobId: String, positionIndex: Int) {
        // A missing job ends in a reported Left instead of an exception
        either<String, Unit> {
            // Reads the cached state, so a job missing from the last emitted list takes the raise
            // branch.
            val jobToApply = state.value.jobs.findJob(jobId)
                ?: raise("Tried to apply when state was not ready")
            applyTo(jobToApply, positionIndex)
        }.onLeft {
            errorHandler.add(unknownErrorMessage())
            Logger.e("Error while applying to job: $it")
        }
    }

    /**
     * Marks the application to [jobId], sent at the company's site, as applied.
     */
    fun markAsApplied(jobId: String) {
        either<String, Unit> {
            // As in applyToJob, a missing job becomes a Left with this text rather than a thrown
            // exception.
            val job = ensureNotNull(state.value.jobs.findJob(jobId)) {
                "Tried to mark as applied when state was not ready"
            }
            completeApply(job.jobId)
        }.onLeft {
            errorHandler.add(unknownErrorMessage())
            Logger.e("Error while marking job as applied: $it")
        }
    }

    fun showError() {
        addErrorMessage()
    }

    fun retryPendingApply() {
        pendingJobAndPosition?.let { (job, position) ->
            applyTo(job, position)
        }
    }

    fun applyTo(job: Job, at: Int) {
        // Stored before startApply, so a later retryPendingApply repeats this job with the same
        // position.
        pendingJobAndPosition = job to at
        val placement = JobPlacement.InProgressJobsPage.InProgressList
        startApply(
            job = job,
            contextAnalytics = JobContextAnalytics(
                jobPageInfo = JobAnalyticsHelper.pageInfo(
                    pageIndex = at,
                    pageSize = state.value.jobs.size,
                    placement = placement
                ),
                previousScreen = AppScreenName.UNDEFINED,
                currentScreen = AppScreenName.JOB_TRACKER_IN_PROGRESS_JOBS,
                applyAction = ApplyAction.CLICK,
                presentationType = JobPresentationType.MINIMAL,
                jobListName = JobListName.ApplyStartedJobs,
                jobPlacement = placement,
                enteredViaDeeplink = false
            ),
            applyStartSource = ApplyStartSource.Card
        )
    }

    private fun addErrorMessage() {
        errorHandler.add(formatMessage(StringRes.errorMessage))
    }

    override fun onStateReset() {
        pendingJobAndPosition = null
    }

    companion object {
        /**
         * Kept in the companion because the impressionTracker field initializer needs it during
         * construction.
         */
        val screenName = AppScreenName.JOB_TRACKER_IN_PROGRESS_JOBS
    }
}
