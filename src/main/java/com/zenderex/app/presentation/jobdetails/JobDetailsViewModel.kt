/*
 * Drives the job details screen: it loads one job from the entry point, turns it into UI state,
 * and handles like, dislike, apply and reload on top of the apply flow inherited from
 * JobApplyViewModel2. sharedJobFlow is the single source, and the content, status, similar-jobs
 * and view-state flows all filter or map its Loading, error or Success results. viewState combines
 * the job, its live status, the parent's apply state, the merged error lists and a one-shot
 * action. The action methods read viewState.value and need it to be Success; otherwise they show a
 * generic error message and log the reason. Analytics events are sent when the job loads, when
 * similar jobs arrive and when a similar job is clicked.
 */
package com.zenderex.app.presentation.jobdetails

import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.raise.either
import arrow.core.raise.ensure
import arrow.core.raise.ensureNotNull
import arrow.core.right
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.apply.ApplyStartSource
import com.zenderex.app.apply.JobApplyDependencies
import com.zenderex.app.apply.JobApplyViewModel2
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.analytics.createJobPosition
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.dislikedjobs.DislikedInteractor
import com.zenderex.app.domain.job.dislikedjobs.DislikedJobResult
import com.zenderex.app.domain.job.dislikedjobs.DislikedJobResult.ServiceFailure
import com.zenderex.app.domain.job.likedjobs.LikedJobResult
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.gatedcontent.presentation.ContractInput
import com.zenderex.app.gatedcontent.presentation.PassInput
import com.zenderex.app.gatedcontent.presentation.SaveInput
import com.zenderex.app.jobs.data.JobsError
import com.zenderex.app.jobs.domain.JobsDomainRepository
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.presentation.jobdetails.similarjobs.GetSimilarJobsUseCase
import com.zenderex.app.util.RefreshFlow
import com.zenderex.app.util.flatMapOnRestart
import com.zenderex.app.util.unknownErrorMessage
import com.zenderex.app.analytics.events.jobs.impression.JobImpression as SimilarJobImpression
import com.zenderex.app.analytics.events.jobs.impression.SimilarJobsPageImpressionEvent
import jobcards.JobCardInfoMapper
import com.zenderex.app.analytics.events.jobs.jobdetails.JobDetailsClickedEvent
import com.zenderex.app.analytics.events.jobs.jobdetails.SimilarJobClickedEvent
import jobmodel.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import com.zenderex.app.util.UserMessageQueue as ErrorMessageQueue
import searchdefaults.DefaultSearchParams
import transformers.JobDetailsHeaderTransformer
import transformers.JobDetailsTransformer
import com.zenderex.app.analytics.events.jobs.JobViewEvent
import java.util.UUID

class JobDetailsViewModel(
    private val entryPoint: JobDetailsEntryPoint,
    private val jobsInteractor: JobsDomainRepository,
    private val jobStatusInteractor: JobStatusInteractor,
    private val jobDetailsTransformer: JobDetailsTransformer,
    private val jobDetailsHeaderTransformer: JobDetailsHeaderTransformer,
    private val likedInteractor: LikedJobsInteractor,
    private val dislikedInteractor: DislikedInteractor,
    private val analyticsEventBus: AnalyticsTracker,
    private val getSimilarJobsUseCase: GetSimilarJobsUseCase,
    private val jobCardInfoMapper: JobCardInfoMapper,
    jobApplyDependencies: JobApplyDependencies,
) : JobApplyViewModel2(jobApplyDependencies) {

    /**
     * Local error list for this screen; errors merges it with the apply flow's errors, and
     * dismissError clears an id from both.
     */
    private val errorMessages = ErrorMessageQueue()
    /**
     * sharedJobFlow is built through flatMapOnRestart on this, and reloadJob calls refresh on it.
     */
    private val refreshFlow = RefreshFlow()

    /**
     * Lazily starts on the first collector and then stays active for viewModelScope, so every
     * derived flow shares one fetch instead of fetching per subscriber; Loading is the value until
     * createEntryPointState emits.
     */
    private val sharedJobFlow = refreshFlow
        .flatMapOnRestart { createEntryPointState() }
        .stateIn(viewModelScope, SharingStarted.Lazily, JobFetchResult.Loading)

    /**
     * Passes only Success results, so Loading or error results leave the last transformed details
     * as they were.
     */
    private val jobContentFlow = sharedJobFlow
        .filterIsInstance<JobFetchResult.Success>()
        .map { it.job }
        .map { jobDetailsTransformer.transform(it) }

    /**
     * flatMapLatest cancels the previous job's status stream when a new Success arrives, for
     * example after a reload.
     */
    private val jobStatusFlow = sharedJobFlow
        .filterIsInstance<JobFetchResult.Success>()
        .map { it.job }
        .flatMapLatest { jobStatusInteractor.jobStatus(it) }

    /**
     * Each Success fetches similar jobs once, then follows their statuses. WhileSubscribed(5000)
     * stops this 5 seconds after the last collector leaves, and a new collector restarts it from
     * the current Success, which fetches and tracks impressions again. On error nothing is
     * emitted, so the value stays Idle or keeps the last list.
     */
    val similarJobsState: StateFlow<DiversityCommand> = sharedJobFlow
        .filterIsInstance<JobFetchResult.Success>()
        .map { it.job }
        .flatMapLatest { job ->
            fetchSimilarJobs(job).fold(
                // We don't show similar jobs if there's an error
                ifLeft = { emptyFlow() },
                ifRight = { similarJobs ->
                    createJobCardItemFlow(similarJobs.content).map { DiversityCommand.SimilarJobsState(it) }
                },
            )
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DiversityCommand.Idle)

    /**
     * One-shot result of a like or dislike (SaveInput or PassInput with the job id), carried in
     * viewState until clearActionState sets it back to null; the null start lets buildJobViewState
     * emit before any action happens.
     */
    private val actionState = MutableStateFlow<ContractInput?>(null)

    /**
     * combine emits only after both sources have emitted once, then puts local messages before the
     * apply messages.
     */
    private val errors = combine(
        errorMessages.errors(),
        getSideEffects().errors(),
    ) { messages, applyMessages -> messages + applyMessages }

    /**
     * flatMapLatest drops the previous state's inner flow, so a reload that goes back to Loading
     * stops the old Success combine.
     */
    val viewState: StateFlow<JobDetailsUiState> = sharedJobFlow
        .flatMapLatest { state ->
            when (state) {
                is JobFetchResult.Loading -> flowOf(JobDetailsUiState.Loading(emptyList()))
                is JobFetchResult.ErrorKind -> buildErrorViewState(state)
                is JobFetchResult.Success -> buildJobViewState(state.job, state.analytics)
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), JobDetailsUiState.Loading(emptyList()))

    /**
     * Emits Success only once every combined flow has a value: job status and details, the
     * inherited apply state, the error lists and actionState. A later change in any one of them
     * re-emits with the latest of the others. The header card is rebuilt from the given job and
     * the current status.
     */
    private fun buildJobViewState(
        job: Job,
        jobContextAnalytics: JobContextAnalytics,
    ): Flow<JobDetailsUiState> {
        return combine(jobState(), applyStateCombined, errors, actionState) { statusAndDetails, currentApplyState, messages, action ->
            val (jobStatus, jobDetails) = statusAndDetails
            val jobCardInfo = jobDetailsHeaderTransformer.transform(job, jobStatus)
            JobDetailsUiState.Success(
                job,
                jobContextAnalytics,
                jobStatus,
                jobCardInfo,
                jobDetails,
                messages,
                currentApplyState.applyState,
                currentApplyState.showRateAppDialog,
                currentApplyState.showPushNotificationsDialog,
                action,
            )
        }
    }

    /**
     * Completes the apply for the job on screen; if viewState is not Success, nothing is applied,
     * and the user sees the generic error while the reason is logged.
     */
    fun markAsApplied() {
        either<String, Unit> {
            val state = ensureNotNull(viewState.value as? JobDetailsUiState.Success) {
                "Tried to mark as apply when state was not ready"
            }
            completeApply(state.job.jobId)
        }.onLeft {
            errorMessages.add(unknownErrorMessage())
            Logger.e("Error while marking job as applied: $it")
        }
    }

    /**
     * The id may come from either source, so it is dismissed in both; both feed errors.
     */
    fun dismissError(errorId: String) {
        errorMessages.dismiss(errorId)
        getSideEffects().dismiss(errorId)
    }

    /**
     * Runs on viewModelScope; the id may be the shown job or one of the similar jobs. Dislike
     * passes the whole job with the screen's analytics, while undo needs only the id. Any
     * DislikedJobResult raised in the block reaches handle through onLeft.
     */
    fun onDislikeChanged(disliked: Boolean, id: JobId) {
        viewModelScope.launch {
            either<DislikedJobResult, Unit> {
                val state = ensureNotNull(viewState.value as? JobDetailsUiState.Success) {
                    ServiceFailure("Tried to perform dislike action when state was not ready")
                }
                // String lookup errors become ServiceFailure so handle can report them.
                val job = findJobById(id).mapLeft { ServiceFailure(it) }.bind()
                with(dislikedInteractor) {
                    if (disliked) {
                        dislikeJob(job, state.jobContextAnalytics)
                    } else {
                        unDislikeJob(job.jobId)
                    }
                }
            }.onLeft { it.handle(id) }
        }
    }

    /**
     * Clearing the action re-emits viewState with no action, so the UI does not see the same
     * action again.
     */
    fun clearActionState() {
        actionState.value = null
    }

    /**
     * Same steps as onDislikeChanged, but the interactor gets the Raise scope explicitly, and both
     * like and unlike carry the screen's analytics.
     */
    fun onLikedChanged(liked: Boolean, id: JobId) {
        viewModelScope.launch {
            either<LikedJobResult, Unit> {
                val state = ensureNotNull(viewState.value as? JobDetailsUiState.Success) {
                    LikedJobResult.Failure("Tried to perform like action when state was not ready")
                }
                val job = findJobById(id).mapLeft { LikedJobResult.Failure(it) }.bind()
                with(likedInteractor) {
                    if (liked) {
                        likeJob(this@either, job, state.jobContextAnalytics)
                    } else {
                        unLikeJob(this@either, job, state.jobContextAnalytics)
                    }
                }
            }.onLeft { it.handle(id) }
        }
    }

    /**
     * refresh runs in a coroutine; the new fetch emits Loading first through
     * createEntryPointState.
     */
    fun reloadJob() {
        viewModelScope.launch {
            refreshFlow.refresh()
        }
    }

    /**
     * Starts the inherited apply flow for the job on screen, tagged as started from the card; like
     * markAsApplied, it needs a Success state.
     */
    fun startApply() {
        either<String, Unit> {
            val state = ensureNotNull(viewState.value as? JobDetailsUiState.Success) {
                "Tried to apply when state was not ready"
            }
            startApply(state.job, state.jobContextAnalytics, ApplyStartSource.Card)
        }.onLeft {
            errorMessages.add(unknownErrorMessage())
            Logger.e("Error while starting apply: $it")
        }
    }

    /**
     * Always builds a SimilarJobClickedEvent for the similar-jobs list, using the caller's
     * analytics as given.
     */
    fun trackJobClick(
        job: Job,
        isASimilarJob: Boolean,
        jobContextAnalytics: JobContextAnalytics,
    ) {
        val event = SimilarJobClickedEvent.create(
            job,
            jobContextAnalytics,
            JobListName.JobDetailsSimilarJobs,
        )
        analyticsEventBus.track(event)
    }

    // Maps every job to its status-aware card info, keyed by job
    private fun createJobCardItemFlow(jobs: List<Job>) =
        if (jobs.isEmpty()) {
            // combine over an empty list of flows emits nothing, so an empty list gets one empty
            // map instead and similarJobsState still updates.
            flowOf(emptyMap<Job, Nothing>())
        } else {
            val jobCardFlows = jobs.map { job ->
                jobStatusInteractor.jobStatus(job).map { status ->
                    job to jobCardInfoMapper.map(job, status)
                }
            }
            // Emits only after each job's status flow has emitted once, then again on any status
            // change. toMap keys by Job, so equal jobs collapse into one entry and the last one
            // wins.
            combine(jobCardFlows) { it.toMap() }
        }

    /**
     * Emits Loading first, then the fetch result; entryPoint must be a JobDetailsEntryPoint.Input,
     * or the cast throws.
     */
    private fun createEntryPointState(): Flow<JobFetchResult> {
        return flowOf(entryPoint)
            .map { fetchJob(it as JobDetailsEntryPoint.Input) }
            .onStart { emit(JobFetchResult.Loading) }
    }

    /**
     * Pairs the latest status with the latest details; buildJobViewState destructures it as
     * (status, details).
     */
    private fun jobState() = combine(jobStatusFlow, jobContentFlow, ::Pair)

    /**
     * Re-emits the error screen each time the merged error list changes, with the same error kind.
     */
    private fun buildErrorViewState(errorKind: JobFetchResult.ErrorKind): Flow<JobDetailsUiState> {
        return errors.map { JobDetailsUiState.Error(errorKind, it) }
    }

    /**
     * Looks at the shown job first, then among the keys of the loaded similar jobs. It fails with
     * a message if viewState is not Success, if the similar jobs are not loaded, or if no id
     * matches.
     */
    private fun findJobById(id: JobId): Either<String, Job> = either {
        val jobDetailsState = ensureNotNull(viewState.value as? JobDetailsUiState.Success) {
            "Tried to get Job when state was not ready"
        }

        // return from state if state has the requested job
        if (jobDetailsState.job.id == id) return jobDetailsState.job.right()
        val similarJobsStateValue = similarJobsState.value
        ensure(similarJobsStateValue is DiversityCommand.SimilarJobsState) { "Similar jobs not loaded" }
        ensureNotNull(similarJobsStateValue.jobs.keys.firstOrNull { it.id == id }) { "Job not found" }
    }

    /**
     * Analytics events fire only on success, before the Success result is built. A failure adds
     * the generic message and is mapped to the Transient or Permanent error kind.
     */
    private suspend fun fetchJob(jobContext: JobDetailsEntryPoint.Input): JobFetchResult {
        val result = jobsInteractor.getJob(jobContext.id)
            .onRight { job ->
                // create new SearchId before sending any UX events for the Job
                val searchId = SearchId(UUID.randomUUID().toString())
                val newJob = job.withSearchId(searchId)
                // null means neither similar nor profile, which sendJobClickEvent maps to the SVX
                // source.
                sendJobClickEvent(newJob, null, jobContext.tags)
                jobDetailViewEvent(newJob, jobContext.analytics, true)
            }
            .onLeft {
                errorMessages.add(unknownErrorMessage())
            }
        return when (result) {
            is Either.Right -> JobFetchResult.Success(result.value, jobContext.analytics, jobContext.tags)
            is Either.Left -> when (result.value) {
                is JobsError.Transient -> JobFetchResult.ErrorKind.Transient
                is JobsError.Permanent -> JobFetchResult.ErrorKind.Permanent
            }
        }
    }

    /**
     * Errors are only logged, and similarJobsState then emits nothing. On success, impressions for
     * the returned list are tracked before the caller receives it.
     */
    private suspend fun fetchSimilarJobs(job: Job) =
        getSimilarJobsUseCase(job, DefaultSearchParams.create())
            .onLeft {
                Logger.e(it)
            }
            .onRight {
                trackSimilarJobsImpressions(it.content)
            }

    /**
     * Tracks a details-click event whose list name is taken from the given analytics.
     */
    private fun jobDetailViewEvent(
        job: Job,
        jobContext: JobContextAnalytics,
        isASimilarJob: Boolean,
    ) {
        val event = JobDetailsClickedEvent.create(
            job,
            jobContext,
            jobContext.jobListName,
        )
        analyticsEventBus.track(event)
    }

    /**
     * The source is SVX for true and for null, and PROFILE only for false; the analytics come from
     * entryPoint, not from a parameter.
     */
    private fun sendJobClickEvent(
        job: Job,
        isASimilarJob: Boolean?,
        tags: UtmTags?,
    ) {
        val source = when (isASimilarJob) {
            true -> JobServiceSource.SVX
            false -> JobServiceSource.PROFILE
            null -> JobServiceSource.SVX
        }

        val event = JobViewEvent.create(
            job,
            entryPoint.analytics,
            tags,
            source,
        )
        analyticsEventBus.track(event)
    }

    companion object {
        val screenName: AppScreenName = AppScreenName.JOB_DETAILS
    }

    /**
     * Reached only from onLeft in onLikedChanged. A Success stores SaveInput so viewState carries
     * the action; a Failure logs its error and shows the generic message.
     */
    private fun LikedJobResult.handle(id: JobId) {
        when (this) {
            is LikedJobResult.Success -> {
                actionState.value = SaveInput(id)
            }

            is LikedJobResult.Failure -> {
                Logger.log("Error while liking job: ${this.error}")
                errorMessages.add(unknownErrorMessage())
            }
        }
    }

    /**
     * Reached only from onLeft in onDislikeChanged. A Success stores PassInput; a ServiceFailure
     * logs its error and shows the generic message.
     */
    private fun DislikedJobResult.handle(id: JobId) {
        when (this) {
            is DislikedJobResult.Success -> {
                actionState.value = PassInput(id)
            }

            is ServiceFailure -> {
                Logger.log("Error while disliking job: ${this.error}")
                errorMessages.add(unknownErrorMessage())
            }
        }
    }

    /**
     * Needs viewState to be Success to read the previous screen. If the similar jobs arrive before
     * that, no event is sent and the failure is only logged.
     */
    private fun trackSimilarJobsImpressions(similarJobs: List<Job>) {
        either<LikedJobResult.Failure, Unit> {
            val currentState = ensureNotNull(viewState.value as? JobDetailsUiState.Success) {
                LikedJobResult.Failure("Tried to track similar jobs impressions when state was not ready")
            }
            val currentAnalytics = currentState.jobContextAnalytics

            // Each job gets its own analytics. Its position comes from its index and the list
            // size; for example, the second of 4 jobs uses index 1 and size 4. The previous screen
            // is carried over, and the screen and list are the job details similar-jobs list.
            val jobsWithAnalytics = similarJobs.mapIndexed { index, job ->
                job to JobContextAnalytics(
                    createJobPosition(index, similarJobs.size, JobPlacement.FullJobView.RelatedJobs),
                    currentAnalytics.previousScreen,
                    AppScreenName.JOB_DETAILS,
                    null,
                    JobPresentationType.MINIMAL,
                    JobListName.JobDetailsSimilarJobs,
                    JobPlacement.FullJobView.RelatedJobs,
                    false,
                )
            }
            // The similar jobs are the first page (0) of their search.
            val page = 0
            val event = SimilarJobsPageImpressionEvent(jobsWithAnalytics.map { SimilarJobImpression(it) }, page)
            analyticsEventBus.track(event)
        }.onLeft {
            Logger.e("Error while tracking similar jobs impressions: $it")
        }
    }
}
