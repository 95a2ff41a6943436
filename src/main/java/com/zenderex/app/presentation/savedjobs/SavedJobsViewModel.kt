/*
 * Shows the user's saved jobs as an observable list made of a header, job cards and, when no cards
 * remain, an empty-state item, and routes card actions to navigation, apply and unsave flows.
 * refreshJobs loads the jobs through the liked-jobs interactor and caches them in savedJobs. It
 * then maps them into cards whose callbacks point back into this view model, merges the cards into
 * items and sends a batch of view analytics. Card actions resolve their job by id against that
 * cache, so they only act on jobs from the latest load. Each reload or removal of cards is
 * followed by updateHeader and updateEmptyState, which keep the header count and the empty state
 * in line with the cards.
 */
package com.zenderex.app.presentation.savedjobs

import androidx.databinding.ObservableArrayList
import arrow.core.Either
import arrow.core.raise.either
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.domain.analytics.AppAnalyticsInteractor
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.domain.job.model.JobModelConverter
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.domain.user.AuthenticatedUserApplyCountInteractor
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.onboarding.domain.user.UserInteractor
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import com.zenderex.app.presentation.util.StringsProvider
import com.zenderex.app.svx.apply.JobApplyViewModel
import jobanalytics.JobCardAnalyticsBatch
import jobanalytics.JobCardAnalyticsItem
import jobevents.JobViewEvent
import jobmodel.Job
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import listitems.ListItem
import livedata.EventLiveData
import loading.LoadingState
import logging.Logger
import model.SavedJob
import savedjobmodel.TrackableJob
import strings.AppStrings
import text.TextResolver

/**
 * Passes most dependencies up to JobApplyViewModel, which supplies applyToJob and the loading
 * states, and keeps the liked-jobs interactor, mapper and analytics sinks for its own use.
 */
open class SavedJobsViewModel(
    appUserInteractor: AppUserInteractor,
    private val appJobInteractor: AppJobInteractor,
    lookupInteractor: AppLookupInteractor,
    private val appAnalyticsInteractor: AppAnalyticsInteractor,
    rateAppShowInteractor: RateAppShowInteractor,
    private val stringsProvider: StringsProvider,
    private val savedJobsListViewItemMapper: SavedJobsListViewItemMapper,
    authenticatedUserApplyCountInteractor: AuthenticatedUserApplyCountInteractor,
    appModeInteractor: AppModeInteractor,
    userInteractor: UserInteractor,
    knockoutQuestionsInteractor: KnockoutQuestionsInteractor,
    coroutineDispatcher: CoroutineDispatcher,
    private val likedInteractor: LikedJobsInteractor,
    private val analyticsEventBus: AnalyticsEventBus,
) : JobApplyViewModel(
    appJobInteractor,
    appUserInteractor,
    lookupInteractor,
    rateAppShowInteractor,
    stringsProvider,
    authenticatedUserApplyCountInteractor,
    appModeInteractor,
    userInteractor,
    knockoutQuestionsInteractor,
    analyticsEventBus,
    coroutineDispatcher,
) {

    /**
     * Receives load failures through sendErrorMessage and unsave failures through showLoadError.
     */
    val errorMessages: EventLiveData<TextResolver> = EventLiveData()
    val navigationEvents: EventLiveData<SavedJobsNavigationEvent> = EventLiveData()

    /**
     * After a reset, index 0 holds the header. Index 1 holds the empty state only while there are
     * no cards; otherwise the cards follow the header.
     */
    val items = ObservableArrayList<ListItem>()
    /**
     * Replaced wholesale on each load; findSavedJob searches only this list.
     */
    private val savedJobs = mutableListOf<SavedJob>()

    /**
     * Called after a successful unsave; the header count and the empty state are recomputed from
     * the remaining cards.
     */
    private fun removeJobCardItem(item: JobCardItem) {
        items.remove(item)
        updateHeader()
        updateEmptyState()
    }

    /**
     * With no cards yet, the list is rebuilt from a fresh header so any stale empty state is
     * dropped. For example, header plus empty state and 3 loaded jobs becomes header plus 3 cards.
     */
    private fun updateItems(list: List<JobCardItem>) {
        if (items.filterIsInstance<JobCardItem>().isEmpty()) {
            resetItemsToHeader()
            items.addAll(list)
        } else {
            replaceJobCardItems(list)
        }

        updateEmptyState()
        updateHeader()
    }

    // Overwrites the existing job cards in place, starting at the first card, and drops any left over
    private fun replaceJobCardItems(list: List<JobCardItem>) {
        // Callers only reach here when at least one card exists, so this index is never -1.
        val jobCardIndex = items.indexOfFirst { it is JobCardItem }
        list.forEachIndexed { index, item ->
            val indexToReplace = jobCardIndex + index
            if (indexToReplace >= items.size) {
                items.add(item)
            } else {
                items[indexToReplace] = item
            }
        }
        // Example: header plus 5 cards and a list of 3 gives jobCardIndex 1, overwrites indices 1
        // to 3, then clears indices 4 and 5. The clear runs to the end of items, so anything after
        // the cards goes too.
        if (list.size < items.filterIsInstance<JobCardItem>().size)
            items.subList(jobCardIndex + list.size, items.size).clear()
    }

    private fun showEmptyStateIfNeeded() {
        // The guard keeps a single empty-state item; it is appended at the end, and its action
        // emits CloseCommand.
        if (items.filterIsInstance<EmptyStateItem>().isEmpty()) {
            items.add(EmptyStateItem(
                stringsProvider.emptyStateTitle(),
                stringsProvider.emptyStateMessage()
            ) {
                navigationEvents.setValue(CloseCommand)
            })
        }
    }

    private fun showLoadError() {
        errorMessages.setValue(TextResolver.fromResource(AppStrings.genericError))
    }

    /**
     * Pairs each card with its cached job and the analytics built by
     * jobContextAnalyticsFactory(null); cards whose job is not cached are skipped. The same pairs
     * feed both the interactor, after conversion, and the event bus.
     */
    private fun trackSavedJobsViewed(list: List<JobCardItem>) {
        val jobsWithAnalytics = list.mapNotNull { cardItem ->
            findSavedJob(cardItem.jobId)?.let {
                it.job to cardItem.jobContextAnalyticsFactory(null)
            }
        }

        val trackableJobs = jobsWithAnalytics.map {
            JobModelConverter.fromJob(it.first) to it.second
        }
        appAnalyticsInteractor.sendJobsBatch(trackableJobs)
        val jobAnalyticsBatch = JobCardAnalyticsBatch(jobsWithAnalytics.map { JobCardAnalyticsItem(it) })
        analyticsEventBus.publish(jobAnalyticsBatch)
    }

    private fun trackApplyClick(
        job: Job,
        analytics: JobContextAnalytics,
    ) {
        // Reports the apply click twice: to the analytics interactor and as a JobViewEvent with
        // the PROFILE source on the event bus.
        appAnalyticsInteractor.trackJobApply(job, analytics)
        val eventData = JobViewEvent.create(job, analytics, null, JobServiceSource.PROFILE)
        analyticsEventBus.publish(eventData)
    }

    private fun trackJobContext(
        trackable: TrackableJob,
        analytics: JobContextAnalytics,
    ) {
        appAnalyticsInteractor.trackTrackableJob(trackable, analytics)
    }

    // The header, when present, is always the first item and shows the number of saved jobs
    private fun updateHeader() {
        val header = items.getOrNull(0)
        // Without a header at index 0, for example before the first reset, there is nothing to
        // update.
        if (header !is SavedJobsHeader) {
            return
        }
        val jobCount = items.filterIsInstance<JobCardItem>().size
        val title = stringsProvider.savedJobsCount(jobCount)
        // Assigning at index 0 makes the ObservableArrayList report the change to its observers.
        items[0] = header.withTitle(title)
    }

    private fun updateEmptyState() {
        if (items.filterIsInstance<JobCardItem>().isEmpty()) {
            showEmptyStateIfNeeded()
        } else {
            removeEmptyState()
        }
    }

    private fun findSavedJob(jobId: JobId): SavedJob? {
        // Returns null for jobs missing from the latest load, and every caller then does nothing.
        return savedJobs.firstOrNull { it.job.id == jobId }
    }

    // The empty state item sits right after the header
    private fun removeEmptyState() {
        if (items.getOrNull(1) is EmptyStateItem) {
            items.removeAt(1)
        }
    }

    private suspend fun loadSavedJobs() {
        // A raise inside getSavedJobs ends up as Either.Left instead of propagating.
        val result = either { likedInteractor.getSavedJobs(this) }
        val savedJobs = when (result) {
            is Either.Right -> result.value
            is Either.Left -> {
                Logger.d("Error loading saved jobs: ${result.value}")
                sendErrorMessage(TextResolver.fromResource(AppStrings.genericError))
                // A failed load is treated as an empty result, so the screen shows the empty state
                // alongside the error message.
                emptyList()
            }
        }

        // The cache is replaced before mapping so that card callbacks resolve against the new
        // jobs.
        this.savedJobs.clear()
        this.savedJobs.addAll(savedJobs)

        val mapped = savedJobsListViewItemMapper.map(
            savedJobs = savedJobs,
            onJobClick = { savedJob, analyticsContext ->
                navigateToJobDetail(savedJob, analyticsContext)
            },
            onLikeClick = { item, context, onComplete ->
                saveClicked(item, context, onComplete)
            },
            onApplyClick = { item, context ->
                applyJob(item, context)
            },
            onUrlClick = ::navigateToUrl,
        )
        updateItems(mapped)
        // Runs after updateItems and tracks every mapped card, including those that only overwrote
        // existing ones.
        trackSavedJobsViewed(mapped)
    }

    private fun navigateToUrl(
        url: String?,
    ) {
        // A null URL is ignored and no navigation event is sent.
        url ?: return
        navigationEvents.setValue(OpenOffsiteApplyCommand(url))
    }

    private fun navigateToJobDetail(
        savedJob: SavedJob,
        analyticsContext: JobContextAnalytics,
    ) {
        val trackable = JobModelConverter.fromJob(savedJob.job)
        trackJobContext(trackable, analyticsContext)

        navigationEvents.setValue(OpenJobDetailsCommand(savedJob, analyticsContext))
    }

    private fun applyJob(
        cardItem: JobCardItem,
        analyticsContext: JobContextAnalytics,
    ) {
        // A card whose job is not cached triggers neither tracking nor an apply.
        val savedJob = findSavedJob(cardItem.jobId) ?: return
        val trackable = JobModelConverter.fromJob(savedJob.job)
        trackJobContext(trackable, analyticsContext)
        // applyingState is cleared only after applyToJob returns; the card's processing flag is
        // reset by onApplyFailed or by the offsite branch of onApplyCompleted.
        launch {
            LoadingState.set(this@SavedJobsViewModel.applyingState, true)
            cardItem.setProcessing(true)
            trackApplyClick(savedJob.job, analyticsContext)
            applyToJob(
                job = savedJob.job,
                jobContextAnalytics = analyticsContext,
                onSuccess = {
                    this@SavedJobsViewModel.onApplyCompleted(
                        card = cardItem,
                        job = savedJob.job,
                        jobContextAnalytics = analyticsContext
                    )
                },
                onFailure = {
                    this@SavedJobsViewModel.onApplyFailed(cardItem)
                }
            )
            LoadingState.set(this@SavedJobsViewModel.applyingState, false)
        }
    }

    private fun saveClicked(
        item: JobCardItem,
        analyticContext: JobContextAnalytics,
        onComplete: () -> Unit
    ) {
        val savedJob = findSavedJob(item.jobId) ?: return

        // On a saved job the toggle unsaves it. Success removes the card and failure shows the
        // generic error; onComplete runs in both cases so the card can end its own progress state.
        launch {
            val result = either {
                likedInteractor.toggleSave(this, savedJob.job, analyticContext)
            }
            when (result) {
                is Either.Right -> removeJobCardItem(item)
                is Either.Left -> showLoadError()
            }
            onComplete()
        }
    }

    fun refreshJobs() {
        launch {
            // refreshingState brackets the whole load, including mapping and tracking.
            LoadingState.set(this@SavedJobsViewModel.refreshingState, true)
            loadSavedJobs()
            LoadingState.set(this@SavedJobsViewModel.refreshingState, false)
        }
    }

    /**
     * Leaves a header counting 0 and, since no cards remain, the empty-state item.
     */
    fun resetItems() {
        resetItemsToHeader()
        updateEmptyState()
    }

    private fun resetItemsToHeader() {
        items.clear()
        items.add(SavedJobsHeader(stringsProvider.savedJobsCount(0)))
    }

    override fun sendErrorMessage(message: TextResolver) {
        this@SavedJobsViewModel.errorMessages.setValue(message)
    }

    override fun onApplyFailed(cardItem: JobCardItem) {
        cardItem.setProcessing(false)
        try {
            // Reassigning the card to its own index makes the list notify observers so the cleared
            // processing flag is rendered. If the card is gone, indexOf gives -1 and the
            // assignment throws, which is caught and logged.
            items.indexOf(cardItem).let {
                items[it] = cardItem
            }
        } catch (e: IndexOutOfBoundsException) {
            Logger.logException(e, "Exception while updating job card item on apply failure in SavedJobList")
        }
    }

    override fun onApplyCompleted(
        card: JobCardItem,
        job: Job,
        jobContextAnalytics: JobContextAnalytics
    ) {
        // Offsite applies keep the card and only clear its processing state. Other applies remove
        // the card, matched by job id rather than by instance.
        if (card.isOffsite) {
            card.setProcessing(false)
            val offsiteIndex = this@SavedJobsViewModel.items.indexOf(card)
            if (offsiteIndex >= 0) {
                this@SavedJobsViewModel.items[offsiteIndex] = card
            }
            return
        }
        val cardId = card.jobId
        val cardIndex = this@SavedJobsViewModel.items.indexOfFirst {
            it is JobCardItem && it.jobId == cardId
        }

        if (cardIndex >= 0) {
            this@SavedJobsViewModel.items.removeAt(cardIndex)
        }
        updateHeader()
        updateEmptyState()
    }

    companion object {
        /**
         * Exposed through getScreenName for callers outside the view model.
         */
        private val SCREEN_NAME = AppScreenName.SAVED_JOBS

        fun getScreenName(): AppScreenName {
            return SCREEN_NAME
        }
    }
}
