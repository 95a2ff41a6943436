/*
 * Builds the state for one job's detail screen by merging the job, its live status, its
 * transformed view data, the apply state from the base class, queued errors and any gated-content
 * prompt into one StateFlow. Similar jobs are fetched again for each job through flatMapLatest,
 * and each one is paired with its own live status. Like and dislike actions look up the target
 * among the main job and the loaded similar jobs, and any left result goes to a handler that sets
 * a prompt or queues an error. Analytics events are published for the view source, detail views,
 * apply clicks and similar jobs shown.
 */
package com.zenderex.app.presentation.jobdetails.v2

import com.zenderex.app.analytics.events.jobs.impression.JobImpression as JobCardAnalyticsItem
import com.zenderex.app.analytics.events.jobs.impression.SimilarJobsPageImpressionEvent as SimilarJobsViewedEvent
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.raise.either
import arrow.core.raise.ensure
import arrow.core.raise.ensureNotNull
import arrow.core.right
import com.zenderex.app.util.UserMessageQueue as ErrorManager
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.apply.ApplyState as ApplyFlowEvent
import com.zenderex.app.apply.ApplyStartSource
import com.zenderex.app.apply.JobApplyDependencies
import com.zenderex.app.apply.JobApplyViewModel2
import com.zenderex.app.domain.analytics.AppAnalyticsInteractor
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.filters.SearchFilters
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.likedjobs.LikedJobResult as LikedJobAction
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.toTrackableJob as toJobModel
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.jobsearch.SearchOrigin
import com.zenderex.app.domain.jobsearch.JobSearchParams as SimilarJobsResult
import com.zenderex.app.gatedcontent.presentation.PassInput as GatedContentDislike
import com.zenderex.app.gatedcontent.presentation.SaveInput as GatedContentLike
import com.zenderex.app.gatedcontent.presentation.ContractInput as GatedContentState
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.presentation.jobdetails.JobDetailsSource
import com.zenderex.app.presentation.jobdetails.similarjobs.GetSimilarJobsUseCase
import com.zenderex.app.util.unknownErrorMessage as genericErrorMessage
import jobcards.JobCardInfoMapper
import model.SimilarJobCardInfo as JobCardItem
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent as ApplyClickEvent
import jobview.JobViewHeaderComponent as JobHeaderData
import jobmodel.Job
import transformers.JobViewHeaderTransformer
import transformers.JobViewTransformer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import searchdefaults.DefaultSearchParams
import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent

/**
 * fromSvx only chooses the source that trackJobViewSource reports. The job parameter shares its
 * name with the job property, so property initializers must write this.job to reach the flow.
 */
class JobViewViewModel(
    job: Job,
    private val fromSvx: Boolean,
    private val jobStatusInteractor: JobStatusInteractor,
    private val jobViewTransformer: JobViewTransformer,
    private val jobViewHeaderTransformer: JobViewHeaderTransformer,
    private val likedInteractor: LikedJobsInteractor,
    private val contextAnalytics: JobContextAnalytics,
    private val jobDetailsSource: JobDetailsSource?,
    private val analyticsEventBus: AnalyticsEventBus,
    private val getSimilarJobsUseCase: GetSimilarJobsUseCase,
    private val jobCardInfoMapper: JobCardInfoMapper,
    private val analyticsInteractor: AppAnalyticsInteractor,
    jobApplyDependencies: JobApplyDependencies,
) : JobApplyViewModel2(jobApplyDependencies) {

    /**
     * This is a local queue of user-facing messages, merged with the base class's side-effect
     * errors in errorsFlow, and dismissals go to both.
     */
    private val errorManager = ErrorManager()

    /**
     * The MutableStateFlow is not kept anywhere, so the job never changes after construction.
     * Because it replays its value on each collection, trackJobViewSource runs each time stateIn
     * starts the upstream, which happens on the first subscriber and again after subscribers have
     * been gone for more than 5 seconds.
     */
    private val job =
        MutableStateFlow(job)
            .onEach { trackJobViewSource(it, fromSvx) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), job)

    /**
     * Each job emission is transformed again, and the result becomes userData in the UI state.
     */
    private val jobViewFlow = this.job.map { jobViewTransformer.transform(it) }

    /**
     * This emits the status of the main job, not of the similar jobs, and supplies jobStatus to
     * jobState.
     */
    private val similarJobsFlow = this.job.flatMapLatest { jobStatusInteractor.jobStatus(it) }

    /**
     * For each job, fetchSimilarJobs suspends once. A Right result becomes a Success whose map
     * updates as the card statuses change, and a Left result becomes a single Error carrying its
     * message. flatMapLatest drops the previous inner flow if the job emits again, and the state
     * stays Idle until the first result arrives.
     */
    val similarJobsViewState: StateFlow<SimilarJobsViewState> =
        this.job.flatMapLatest { job ->
            when (val result = fetchSimilarJobs(job)) {
                is Either.Right -> {
                    createJobCardItemFlow(result.value.content).map { similarJobs -> SimilarJobsViewState.Success(similarJobs) }
                }
                is Either.Left -> flowOf(SimilarJobsViewState.Error(result.value))
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SimilarJobsViewState.Idle)

    /**
     * Null means no prompt is shown. Like and dislike handlers set this value, and
     * dismissGatedContent clears it.
     */
    private val gatedContentState = MutableStateFlow<GatedContentState?>(null)

    /**
     * combine waits until both sources have emitted, then lists this queue's errors before the
     * side-effect errors.
     */
    private val errorsFlow =
        combine(errorManager.errors(), getSideEffects().errors()) { errorManagerErrors, errorHandlerErrors ->
            errorManagerErrors + errorHandlerErrors
        }

    /**
     * The getter builds a new combine on every access, and it is read once, by the jobViewState
     * initializer. Here job refers to the property flow and yields a Triple of job, status and
     * view data.
     */
    private val jobState
        get() = combine(
            job,
            similarJobsFlow,
            jobViewFlow,
            ::Triple,
        )

    /**
     * No state is emitted until all four sources have emitted once. isApplyLoading and
     * isApplyEnabled are each true for only one apply state, so any other state leaves both false.
     * The initial value uses the constructor job with a null status and keeps apply disabled.
     */
    val jobViewState: StateFlow<JobViewUiState> = combine(
        jobState,
        applyStateCombined,
        errorsFlow,
        gatedContentState,
    ) { (job, jobStatus, userData), applyState, errors, gatedContent ->
        JobViewUiState(
            job = job,
            jobStatus = jobStatus,
            headerData = jobViewHeaderTransformer.createHeader(job, jobStatus),
            userData = userData,
            errors = errors,
            flowEvent = applyState.applyState,
            isApplyLoading = applyState.applyState is ApplyFlowEvent.Loading,
            isApplyEnabled = applyState.applyState is ApplyFlowEvent.Idle,
            gatedContentState = gatedContent,
            showRateAppDialog = applyState.showRateAppDialog,
            showPushPermissionDialog = applyState.showPushNotificationsDialog,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        JobViewUiState(
            job = job,
            jobStatus = null,
            headerData = JobHeaderData.empty(),
            userData = emptyList(),
            errors = emptyList(),
            flowEvent = ApplyFlowEvent.Idle,
            isApplyLoading = false,
            isApplyEnabled = false,
            gatedContentState = null,
            showRateAppDialog = false,
            showPushPermissionDialog = false,
        ),
    )

    fun startApply() {
        // Apply always starts for the main job, with the Card start source.
        startApply(job.value, contextAnalytics, ApplyStartSource.Card)
    }

    /**
     * The id may belong to either queue, so both are told to dismiss it.
     */
    fun onErrorDismissed(errorId: String) {
        errorManager.dismiss(errorId)
        getSideEffects().dismiss(errorId)
    }

    fun onDislikeChanged(disliked: Boolean, id: JobId) {
        // A failed findJob is wrapped as LikedJobAction.Failure. Only a left result reaches
        // handleDislikeResult, and a right result is ignored.
        viewModelScope.launch {
            either<LikedJobAction, Unit> {
                val targetJob = findJob(id).mapLeft { LikedJobAction.Failure(it) }.bind()
                if (disliked) {
                    likedInteractor.dislike(targetJob, contextAnalytics)
                } else {
                    likedInteractor.undislike(targetJob.id)
                }
            }.onLeft { handleDislikeResult(it) }
        }
    }

    fun dismissGatedContent() {
        gatedContentState.value = null
    }

    fun onLikedChanged(liked: Boolean, id: JobId) {
        viewModelScope.launch {
            // The either scope is passed to likeJob and unLikeJob so they can raise a
            // LikedJobAction, which then goes to handleLikeResult.
            either<LikedJobAction, Any> {
                val targetJob = findJob(id).mapLeft { LikedJobAction.Failure(it) }.bind()
                if (liked) {
                    likedInteractor.likeJob(this, targetJob, contextAnalytics)
                } else {
                    likedInteractor.unLikeJob(this, targetJob, contextAnalytics)
                }
            }.onLeft { handleLikeResult(it) }
        }
    }

    fun onJobDetailsViewed() {
        // The detail-view event is sent later and only if apply is idle, while the apply-click
        // event is published at once with no condition.
        trackJobDetailsClick(job.value, contextAnalytics)
        trackApplyClick(job.value, contextAnalytics)
    }

    /**
     * New default search params are created on every fetch. On failure the message is logged, and
     * on success the similar jobs are tracked using the main job's title as the query.
     */
    private suspend fun fetchSimilarJobs(jobModel: Job): Either<String, SimilarJobsResult> {
        // Requested with the similar jobs' ad placement.
        val result = getSimilarJobsUseCase(jobModel, DefaultSearchParams.create())
        result.onLeft { Logger.logError(it) }
        result.onRight { trackSimilarJobsShown(it.content, jobModel.jobPosting.title, it.totalSize) }
        return result
    }

    private fun createJobCardItemFlow(jobs: List<Job>): Flow<Map<Job, JobCardItem>> {
        // Returning flowOf(emptyMap()) gives a single emission for an empty list, so the state
        // still reaches Success.
        if (jobs.isEmpty()) return flowOf(emptyMap())

        val jobFlows = jobs.map { jobModel ->
            jobStatusInteractor.jobStatus(jobModel)
                .map { jobStatus -> jobCardInfoMapper.mapToPair(jobModel, jobStatus) }
        }

        // The pairs are turned into a map keyed by Job, so equal jobs collapse into one entry and
        // the last pair wins.
        return combine(jobFlows) { jobList -> jobList.toMap() }
    }

    /**
     * The main job is checked first, and its right value is returned straight out of findJob.
     * Otherwise the search needs similar jobs in Success, so an id missing from both gives "Job
     * not found", and a lookup before loading gives "Similar jobs not loaded".
     */
    private fun findJob(id: JobId): Either<String, Job> {
        return either {
            if (job.value.id == id) return job.value.right()

            val currentSimilarJobsState = similarJobsViewState.value
            ensure(currentSimilarJobsState is SimilarJobsViewState.Success) { "Similar jobs not loaded" }

            val foundJob = currentSimilarJobsState.jobs
                .keys
                .find { it.id == id }

            ensureNotNull(foundJob) { "Job not found" }
        }
    }

    private fun handleDislikeResult(result: LikedJobAction) {
        when (result) {
            LikedJobAction.Success -> {
                // The prompt carries the main job's id, read from the current UI state, whichever
                // job was disliked.
                gatedContentState.value = GatedContentDislike(jobId = jobViewState.value.job.id)
            }
            is LikedJobAction.Failure -> {
                Logger.log("Error while disliking job: ${result.error}")
                errorManager.add(genericErrorMessage())
            }
        }
    }

    private fun handleLikeResult(result: LikedJobAction) {
        when (result) {
            LikedJobAction.Success -> {
                // As with dislikes, the prompt uses the main job's id even when a similar job was
                // liked.
                gatedContentState.value = GatedContentLike(jobId = jobViewState.value.job.id)
            }
            is LikedJobAction.Failure -> {
                Logger.log("Error while liking job: ${result.error}")
                errorManager.add(genericErrorMessage())
            }
        }
    }

    private fun trackJobDetailsClick(job: Job, contextAnalytics: JobContextAnalytics) {
        viewModelScope.launch {
            // The apply state is sampled once, inside a launched coroutine, so the check runs
            // after onJobDetailsViewed has returned.
            if (applyStateCombined.first().applyState is ApplyFlowEvent.Idle) {
                val event = JobDetailsClickedEvent.create(job, contextAnalytics)
                analyticsEventBus.publish(event)
            } else {
                Logger.log("Not tracking job details click event as the apply state is not idle.")
            }
        }
    }

    private fun trackApplyClick(job: Job, contextAnalytics: JobContextAnalytics) {
        analyticsEventBus.publish(ApplyClickEvent.create(job, contextAnalytics))
    }

    private fun trackJobViewSource(job: Job, fromSvx: Boolean) {
        val source = if (fromSvx) {
            JobServiceSource.SVX
        } else {
            JobServiceSource.PROFILE
        }
        // The final null argument is passed as is, and the context is the screen's own
        // contextAnalytics.
        analyticsInteractor.trackJobWithSource(job, source, contextAnalytics, null)
    }

    private fun trackSimilarJobsShown(jobs: List<Job>, query: String, total: Int?) {
        // Each job gets a copy of the screen context with its zero-based position as rank, so the
        // third job gets rank 2. All jobs share the same search analytics, with origin
        // RELATED_JOBS, the main job's title and the reported total.
        val jobsWithTracking = jobs.mapIndexed { index, job ->
            val searchAnalytics =
                contextAnalytics.searchAnalytics.copy(
                    query = query,
                    searchOrigin = SearchOrigin.RELATED_JOBS,
                    estimatedTotalSize = total,
                )
            job to contextAnalytics.copy(
                jobPageInfo = contextAnalytics.jobPageInfo.copy(rankPageJob = index),
                presentationType = JobPresentationType.MINIMAL,
                searchAnalytics = searchAnalytics,
            )
        }

        // All tracked jobs go out together in one impression event.
        analyticsEventBus.publish(SimilarJobsViewedEvent(jobsWithTracking.map { JobCardAnalyticsItem(it) }, 0))

        // The same tracked jobs are sent again as a batch after conversion to the job model type.
        analyticsInteractor.sendJobsBatch(
            jobsWithTracking.map { (job, _) -> job.toJobModel() },
        )
    }

    companion object {
        val SCREEN_NAME = AppScreenName.JOB_DETAILS
    }
}
