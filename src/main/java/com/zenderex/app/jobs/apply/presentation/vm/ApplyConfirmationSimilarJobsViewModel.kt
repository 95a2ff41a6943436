/*
 * Shows jobs similar to the one just applied for on the apply confirmation screen, and lets the
 * user open, quick-apply to or save them. initialize stores the previous screen and starts a
 * search through searchInteractor. Each result becomes a JobCardItem in jobCards, while the raw
 * jobs are kept in similarJobsSource so analytics positions and saves can be resolved against the
 * original order. Visibility LiveData drives the layout, countEvents reports count changes, and
 * navigationEvents carries retry and job-details commands. Card callbacks lead to openJobDetails
 * and onQuickApplyClicked, which hands the apply itself to applyVM and removes the card through a
 * callback.
 */
package com.zenderex.app.jobs.apply.presentation.vm

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.MutableLiveData
import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent
import arrow.core.getOrElse
import arrow.core.raise.either
import base.BaseViewModel
import com.alsatro.design.compose.components.DialogDefaults as CompanyLogo
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.data.network.next.SalaryFormatter as BaseUrlProvider
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobAnalyticsHelper
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.jobsearch.JobSearchInteractor
import com.zenderex.app.domain.jobsearch.AdPlacementConfig
import com.zenderex.app.domain.jobsearch.AdPlacementLocation
import com.zenderex.app.domain.jobsearch.AdPlacementType
import com.zenderex.app.domain.jobsearch.JobSearchParams
import com.zenderex.app.jobs.apply.presentation.ApplyCommand
import com.zenderex.app.jobs.apply.presentation.ApplyEvent
import com.zenderex.app.jobs.apply.presentation.ApplyEvent.AppliedCountState
import com.zenderex.app.jobs.apply.presentation.ApplyScreenParams
import com.zenderex.app.jobs.apply.presentation.ErrorStateFactory
import com.zenderex.app.jobs.apply.presentation.JobCardPosition
import com.zenderex.app.jobs.apply.presentation.ApplyCommand.JobDetailsState
import com.zenderex.app.jobs.apply.presentation.ApplyCommand.RetryState
import com.zenderex.app.jobs.apply.presentation.ApplyEvent.SavedCountState
import com.zenderex.app.jobs.apply.presentation.ApplyEvent.SimilarJobsLoadedState
import com.zenderex.app.jobs.status.CloseProfileCommand
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.presentation.searchresults.JobCardStyles
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import com.zenderex.app.analytics.events.jobs.applyconfirmation.ApplyConfirmationSimilarJobClickEvent
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import jobmodel.Job
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.Logger
import paging.JobPageInfo
import com.zenderex.app.analytics.events.jobs.impression.ApplyConfirmationSimilarJobsImpressionEvent as ApplyConfirmationSimilarJobsEvent
import com.zenderex.app.analytics.events.jobs.impression.JobImpression as SimilarJobItem
import strings.StringsProvider

/**
 * applyVM runs the quick-apply flow; this class only passes it analytics and two callbacks, one
 * that removes the card and one that offers a retry.
 */
class ApplyConfirmationSimilarJobsViewModel(
    val applyVM: SimilarJobsApplyViewModel,
    private val likedInteractor: LikedJobsInteractor,
    private val searchInteractor: JobSearchInteractor,
    private val stringsProvider: StringsProvider,
    private val errorStateFactory: ErrorStateFactory,
    private val analyticsEventBus: AnalyticsTracker,
    private val salaryFormatter: BaseUrlProvider,
    private val jobStatusInteractor: JobStatusInteractor,
    coroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(coroutineDispatcher) {

    /**
     * One-shot events: SimilarJobsLoadedState after a load, and SavedCountState or
     * AppliedCountState after cards are dropped, each carrying whether the list is now empty.
     */
    val countEvents = SingleLiveEvent<ApplyEvent>()
    /**
     * Emits RetryState when a load, save or quick apply fails, and JobDetailsState when a card is
     * clicked.
     */
    val navigationEvents = SingleLiveEvent<ApplyCommand>()

    /**
     * Every visibility flag starts Gone and the header text starts empty, so nothing shows until a
     * load or an action sets them.
     */
    val headerText = MutableLiveData("")
    val headerVisibility = MutableLiveData(Visibility.Gone)
    val contentVisibility = MutableLiveData(Visibility.Gone)
    val loadingVisibility = MutableLiveData(Visibility.Gone)
    val quickApplyVisibility = MutableLiveData(Visibility.Gone)

    /**
     * Set only by a successful load; saveSimilarJobs returns early while it is null.
     */
    private var searchResult: JobSearchParams? = null
    /**
     * Holds only JobCardItem instances: every reader casts with `as`, so adding any other type
     * would throw ClassCastException.
     */
    val jobCards = ObservableArrayList<Any>()

    /**
     * Stays null until initialize runs, and createJobAnalytics then reports UNDEFINED as the
     * previous screen.
     */
    private var screenName: AppScreenName? = null
    /**
     * Only read, never assigned, so every reported card position uses page 0.
     */
    private var pageIndex = 0
    /**
     * Unlike jobCards, this list never loses entries when cards are removed, so indexes into it
     * stay the original result positions and its size stays the original result count.
     */
    private val similarJobsSource = mutableListOf<Job>()

    /**
     * Call this before anything else so analytics carry the real previous screen.
     */
    fun initialize(params: ApplyScreenParams) {
        screenName = params.screenName
        loadSimilarJobs(params.job)
    }

    /**
     * Failures are caught, logged and turned into a RetryState whose retry action calls this
     * method again with the same job; the spinner is hidden after either path.
     */
    fun loadSimilarJobs(job: Job) {
        launch {
            loadingVisibility.value = Visibility.Visible
            try {
                val result = searchInteractor.searchSimilarJobs(job, AdPlacementConfig(AdPlacementType.RELATED_JOBS, AdPlacementLocation.APPLY_CONFIRMATION_JOBS))
                onLoadedSimilarJobs(result)
            } catch (e: Exception) {
                Logger.error(e, "Failed to load similar jobs")
                onFailedToLoadSimilarJobs(job)
            }
            loadingVisibility.value = Visibility.Gone
        }
    }

    /**
     * The spinner is cleared in invokeOnCompletion, so it also clears if filterJobs throws or the
     * coroutine is cancelled. Filtering runs first so the empty check and the isEmpty flags in
     * both events see the pruned list.
     */
    fun refreshSimilarJobsState() {
        launch {
            loadingVisibility.value = Visibility.Visible
            val (savedCount, appliedCount) = filterJobs()
            showEmptyStateIfNeeded()
            onJobsSaved(savedCount)
            onJobsApplied(appliedCount)
        }.invokeOnCompletion {
            loadingVisibility.value = Visibility.Gone
        }
    }

    // Drops the cards of jobs that were applied to or liked meanwhile; returns (liked, applied) counts.
    private suspend fun filterJobs(): Pair<Int, Int> {
        // Applied cards are removed before liked ones are counted, so a job both applied and liked
        // counts only as applied. Example: cards A, B, C with applied {A} and liked {A, B} gives
        // applied 1, liked 1, and leaves C.
        val appliedJobsIds = searchInteractor.getAppliedJobs()
        // Counting happens before removeAll with the same predicate, so the count reflects the
        // cards actually dropped.
        val appliedCount = jobCards.filter { appliedJobsIds.contains((it as JobCardItem).jobId) }.size
        jobCards.removeAll { appliedJobsIds.contains((it as JobCardItem).jobId) }
        val likedJobsIds = likedInteractor.getLikedJobIds()
        val likedCount = jobCards.filter { likedJobsIds.contains((it as JobCardItem).jobId) }.size
        jobCards.removeAll { likedJobsIds.contains((it as JobCardItem).jobId) }
        return likedCount to appliedCount
    }

    /**
     * Only switches to the empty state; it never turns content back on and leaves headerVisibility
     * unchanged.
     */
    private fun showEmptyStateIfNeeded() {
        if (jobCards.isEmpty()) {
            contentVisibility.value = Visibility.Gone
            headerText.value = stringsProvider.noSimilarJobs()
        }
    }

    /**
     * Carries only whether the list is empty, not the count.
     */
    private fun onJobsApplied(count: Int) {
        if (count > 0) {
            countEvents.value = AppliedCountState(jobCards.isEmpty())
        }
    }

    private fun onJobsSaved(count: Int) {
        if (count > 0) {
            countEvents.value = SavedCountState(count, jobCards.isEmpty())
        }
    }

    /**
     * index is the job's position in the original result, and the total passed in is
     * similarJobsSource.size. Example: the third of ten jobs yields placementFor(2, 10,
     * RelatedList). action is null for impressions and clicks, and CLICK for quick apply.
     */
    private fun createJobAnalytics(index: Int, action: ApplyAction? = null): JobContextAnalytics {
        val placement = JobPlacement.ApplyConfirmation.RelatedList
        return JobContextAnalytics(
            jobPageInfo = JobAnalyticsHelper.placementFor(index, similarJobsSource.size, placement),
            previousScreen = screenName ?: AppScreenName.UNDEFINED,
            currentScreen = AppScreenName.APPLY_CONFIRMATION,
            applyAction = action,
            presentationType = JobPresentationType.MINIMAL,
            jobListName = JobListName.ApplyConfirmationSimilarJobs,
            jobPlacement = placement
        )
    }

    /**
     * The card receives a factory rather than a value, so it can build analytics later with
     * whatever action applies, using the index captured here.
     */
    private fun analyticsProvider(index: Int): (ApplyAction?) -> JobContextAnalytics =
        { createJobAnalytics(index, it) }

    /**
     * Jobs are mapped one after another, and each one suspends on two status flows. The captured
     * index is the job's position in this result, which matches its index in similarJobsSource.
     */
    private suspend fun mapToJobCardListViewItem(params: JobSearchParams): List<JobCardItem> =
        params.content.mapIndexed { index, job ->
            val title = job.jobPosting.title
            val jobId = job.id
            // first() takes the current status once; later changes do not update the card.
            val savedStatus = jobStatusInteractor.savedStatus(job.jobId).first()
            // applied is true for any status other than NotLoaded. Salary and posted fall back to
            // an empty string (posted tries formattedDate, then dateRecency); expired and new are
            // always false.
            val appliedStatus = jobStatusInteractor.appliedStatus(job.jobId, job.retry).first()
            // Clicking the card opens details; the apply button starts quick apply with retry
            // false.
            JobCardItem(
                title = title,
                jobId = jobId,
                cardConfig = JobCardStyles.searchResults(),
                savedStatus = savedStatus,
                company = job.companyInfo.name,
                locations = stringsProvider.formatLocations(job.jobPosting.locations.map { it.toString() }),
                description = null,
                employmentType = job.jobPosting.employmentTypes.joinToString { it.name },
                salary = salaryFormatter.format(job.jobPosting.salary) ?: "",
                isOffsite = job.isOffsiteApply,
                isOnsite = job.isOnsiteApply,
                isExpired = false,
                isNew = false,
                applied = appliedStatus !is CloseProfileCommand.NotLoaded,
                jobContextAnalyticsFactory = analyticsProvider(index),
                logoData = CompanyLogo(job.companyInfo.logo, job.companyInfo.name),
                isProcessing = false,
                posted = job.dateInfo.formattedDate ?: job.dateInfo.dateRecency ?: "",
                onCardClicked = { _, _ -> openJobDetails(job, index) },
                onApplyClicked = { _, _ -> onQuickApplyClicked(job, index, false) }
            )
        }

    /**
     * Mapping runs before any state changes, so if a status lookup throws, nothing is half-added
     * and the caller's catch emits a retry.
     */
    private suspend fun onLoadedSimilarJobs(params: JobSearchParams) {
        val mappedJobs = mapToJobCardListViewItem(params)

        searchResult = params
        jobCards.addAll(mappedJobs)
        similarJobsSource.addAll(params.content)
        sendSimilarJobsResult(params)

        // With no results, headerVisibility stays Gone and only the no-similar-jobs text is set.
        // SimilarJobsLoadedState below is emitted in both cases.
        if (mappedJobs.isEmpty()) {
            showEmptyStateIfNeeded()
        } else {
            contentVisibility.value = Visibility.Visible
            headerVisibility.value = Visibility.Visible
            headerText.value = stringsProvider.similarJobsHeader()
        }
        countEvents.value = SimilarJobsLoadedState(params.content)
    }

    /**
     * The retry callback reloads with the same job; the second callback does nothing.
     */
    private fun onFailedToLoadSimilarJobs(job: Job) {
        navigationEvents.value = RetryState(errorStateFactory.createLoadError({ loadSimilarJobs(job) }, { }))
    }

    fun onSaveAllButtonClicked() {
        launch {
            loadingVisibility.value = Visibility.Visible
            saveSimilarJobs()
            loadingVisibility.value = Visibility.Gone
        }
    }

    /**
     * Analytics are built before launching, with ApplyAction.CLICK. On a retry, the retry flag
     * skips the apply-start event so it is not tracked twice. quickApplyVisibility is reset on
     * completion, including on cancellation.
     */
    private fun onQuickApplyClicked(job: Job, index: Int, retry: Boolean) {
        val jobContextAnalytics = createJobAnalytics(index, ApplyAction.CLICK)
        launch {
            quickApplyVisibility.value = Visibility.Visible
            if (!retry) {
                sendApplyAnalytics(job, jobContextAnalytics)
            }
            applyVM.startApplyFlow(
                job,
                jobContextAnalytics,
                { removeJobEntry(job) },
                { showQuickApplyRetry(job, index) }
            )
        }.invokeOnCompletion {
            quickApplyVisibility.value = Visibility.Gone
        }
    }

    private fun sendApplyAnalytics(job: Job, analytics: JobContextAnalytics) {
        val event = CardApplyStartEvent.create(job, analytics, null, JobServiceSource.SVX)
        analyticsEventBus.track(event)
    }

    /**
     * Matches on job id, and emits AppliedCountState even if no card matched.
     */
    private fun removeJobEntry(job: Job) {
        jobCards.removeAll { (it as JobCardItem).jobId == job.id }
        if (jobCards.isEmpty()) {
            contentVisibility.value = Visibility.Gone
            headerText.value = stringsProvider.noSimilarJobs()
        }
        countEvents.value = AppliedCountState(jobCards.isEmpty())
    }

    private fun showQuickApplyRetry(job: Job, index: Int) {
        navigationEvents.value = RetryState(
            errorStateFactory.createQuickApplyError({ onQuickApplyClicked(job, index, true) }, { })
        )
    }

    /**
     * Works on a snapshot of the cards and resolves each one to its Job and original index. A card
     * whose id is missing from similarJobsSource is dropped from the request.
     */
    private suspend fun saveSimilarJobs() {
        if (searchResult == null) return
        val cards = jobCards.toList()
        val savedJobsAnalytics = cards.mapNotNull { item ->
            val index = similarJobsSource.indexOfFirst { it.id == (item as JobCardItem).jobId }
            if (index < 0) null else Pair(similarJobsSource[index], createJobAnalytics(index))
        }

        // likeJobs runs in the Raise scope; any raised error becomes an empty list, so no card is
        // removed and a retry is offered.
        val savedJobsIds = either { likedInteractor.likeJobs(this, savedJobsAnalytics) }.getOrElse { emptyList() }

        removeSavedJobs(savedJobsIds)
        // Compared against all snapshotted cards. Example: with 5 cards and 3 saved, 3 are
        // removed, SavedCountState(3, false) is sent and a retry is emitted. With 0 cards, 0
        // equals 0 and the empty state is shown.
        if (savedJobsIds.size != cards.size) {
            onFailedToSaveSimilarJobs()
        } else {
            showEmptyStateIfNeeded()
        }
    }

    private fun onFailedToSaveSimilarJobs() {
        // The retry re-runs the whole save, which then covers only the cards still shown.
        navigationEvents.value = RetryState(errorStateFactory.createSaveError(::onSaveAllButtonClicked, { }))
    }

    /**
     * Emits SavedCountState even when nothing was saved.
     */
    private fun removeSavedJobs(savedJobsIds: List<JobId>) {
        jobCards.removeAll { savedJobsIds.contains((it as JobCardItem).jobId) }
        countEvents.value = SavedCountState(savedJobsIds.size, jobCards.isEmpty())
    }

    /**
     * The click is tracked with shouldSave false before navigating. Details get JobPageInfo(index,
     * page 0, original result count).
     */
    private fun openJobDetails(job: Job, index: Int) {
        val currentCardPos = JobCardPosition(pageIndex, index)
        sendSaveAnalytics(job, createJobAnalytics(index), currentCardPos, false)
        val analytics = createJobAnalytics(currentCardPos.index)
        navigationEvents.value = JobDetailsState(
            job, JobDetailsArgs.create(
                job,
                analytics.currentScreen,
                false,
                JobPageInfo(currentCardPos.index, currentCardPos.page, similarJobsSource.size),
                analytics.jobListName
            )
        )
    }

    /**
     * shouldSave is passed through to the event, and the list name is always
     * ApplyConfirmationSimilarJobs.
     */
    private fun sendSaveAnalytics(job: Job, analytics: JobContextAnalytics, cardPos: JobCardPosition, shouldSave: Boolean) {
        val event = ApplyConfirmationSimilarJobClickEvent.create(
            job,
            analytics,
            JobCardPosition(cardPos.page, cardPos.index),
            shouldSave,
            JobListName.ApplyConfirmationSimilarJobs
        )
        analyticsEventBus.track(event)
    }

    /**
     * No impression is sent for an empty result. Items use their index in the full content, while
     * the total comes from params.totalSize rather than the content length.
     */
    private fun sendSimilarJobsResult(params: JobSearchParams) {
        if (params.content.isEmpty()) return
        val analyticsItems = params.content.mapIndexed { index, item ->
            item to createJobAnalytics(index)
        }
        val event = ApplyConfirmationSimilarJobsEvent(
            analyticsItems.map { SimilarJobItem(it) },
            params.totalSize
        )
        analyticsEventBus.track(event)
    }
}
