/*
 * Loads the jobs returned by a paid-only search based on one job, shows them as cards, lets the
 * user open a job or toggle a dislike on it, and reports impressions and clicks to analytics.
 * `initialize` must run before a fetch, because the impression and navigation code reads the
 * analytics context it sets. `fetchSimilarJobs` keeps the raw jobs in `allSimilarJobs` and the
 * cards in `similarJobs`. The dislike paths later look up the raw job by card id, refresh that
 * card's saved status, and republish the same list through `uiState`.
 */
package com.zenderex.app.presentation.jobdetails

import analyticsevents.JobCardAnalyticsItem
import analyticsevents.SimilarJobsViewedEvent
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import arrow.core.nonFatalOrThrow
import arrow.core.raise.either
import com.alsatro.design.compose.components.DialogDefaults
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.appmode.domain.exceptions.NotAllowedInGuestModeException
import com.zenderex.app.data.network.next.SalaryFormatter
import com.zenderex.app.domain.analytics.AppAnalyticsInteractor
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobContextAnalyticsFactory
import com.zenderex.app.domain.analytics.JobViewListName
import com.zenderex.app.domain.filters.SearchFilters
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.model.JobModelConverter
import com.zenderex.app.domain.job.model.LegacyJobStatus
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.job.likedjobs.LikedJobAction
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.domain.jobsearch.JobSearchInteractor
import com.zenderex.app.domain.jobsearch.SearchOrigin
import com.zenderex.app.gatedcontent.presentation.GatedContentDislike
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import com.zenderex.app.presentation.util.StringsProvider
import jobmodel.Job
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.EventLiveData
import logging.Logger
import search.JobSearchParamsProvider
import strings.AppStrings
import text.TextResolver
import tracking.JobDetailsTracker
import viewmodel.BaseViewModel

class JobDetailsSimilarJobViewModel(
    private val jobSearchInteractor: JobSearchInteractor,
    private val analyticsInteractor: AppAnalyticsInteractor,
    private val appJobInteractor: AppJobInteractor,
    private val likedInteractor: LikedJobsInteractor,
    private val stringsProvider: StringsProvider,
    private val analyticsEventBus: AnalyticsEventBus,
    private val jobContextAnalyticsFactory: JobContextAnalyticsFactory,
    private val salaryFormatter: SalaryFormatter,
    private val jobStatusInteractor: JobStatusInteractor,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

    /**
     * The same list instance goes into every `Initial` and `Loaded` state, so a card replaced here
     * shows through any state already set; `uiState` is set again to signal the change.
     */
    private val similarJobs = ObservableArrayList<JobCardItem>()
    private val uiState = ObservableField<UiState>(UiState.Loading)
    /**
     * Set only by `initialize`. Reading it earlier throws, which `fetchSimilarJobs` turns into the
     * `Empty` state.
     */
    private lateinit var jobContextAnalytics: JobContextAnalytics
    /**
     * Carries `JobDetailsNavigation` for a card click and `GatedContentEvent` for a dislike
     * result, which is why the type is `Any`.
     */
    private val navigationEvents = EventLiveData<Any>()
    private val messageEvents = EventLiveData<TextResolver>()
    /**
     * Holds the unmapped jobs of the latest search so a dislike can find the full `Job` by the
     * card's `jobId`.
     */
    private var allSimilarJobs: MutableList<Job> = mutableListOf()

    /**
     * Runs the search in the view model's coroutine scope, so repeated calls start independent
     * fetches that each clear and refill the shared lists.
     */
    fun initFetchingSimilarJobs(job: Job) {
        launch {
            fetchSimilarJobs(job)
        }
    }

    fun getNavigationEvents(): EventLiveData<Any> = navigationEvents

    fun getMessageEvents(): EventLiveData<TextResolver> = messageEvents

    fun getUiState(): ObservableField<UiState> = uiState

    /**
     * Builds the base analytics context from the caller's, forcing the source screen, the
     * recommendation flag and the presentation type. It also publishes an `Initial` state that
     * wraps the still-empty card list.
     */
    fun initialize(initialJobContextAnalytics: JobContextAnalytics) {
        jobContextAnalytics = initialJobContextAnalytics.copy(
            sourceScreenName = AppScreenName.JOB_DETAILS,
            isRecommendation = false,
            presentationType = JobPresentationType.DETAILED_VIEW
        )
        uiState.set(UiState.Initial(similarJobs))
    }

    /**
     * Moves from `Loading` to `Loaded` or `Empty`; any exception also ends in `Empty`, after
     * logging. The ad info is copied only when present, so a job with null `adInfo` keeps null.
     */
    private suspend fun fetchSimilarJobs(jobIm: Job) {
        uiState.set(UiState.Loading)
        try {
            val filters = SearchFilters.paidOnly()
            val params = JobSearchParamsProvider.initial()
            val searchResult = jobSearchInteractor.search(jobIm, filters, params)
            // Tag each job's ad info with the id of the search that returned it
            val jobs = searchResult.jobs.map { job ->
                job.copy(adInfo = job.adInfo?.copy(searchId = searchResult.searchId))
            }
            // Replaced before the cards are built, so a failure later in this block leaves the raw
            // list updated while `similarJobs` is empty.
            allSimilarJobs.clear()
            allSimilarJobs.addAll(jobs)
            similarJobs.clear()
            if (jobs.isNotEmpty()) {
                // Impressions are sent before the cards are mapped, so they are reported even if
                // building the cards then throws.
                trackSimilarJobsImpression(
                    jobs = jobs,
                    searchId = searchResult.searchId,
                    pageNumber = searchResult.pageNumber
                )
                similarJobs.addAll(jobs.mapToJobCardListViewItem())
                uiState.set(
                    UiState.Loaded(similarJobs)
                )
            } else {
                uiState.set(
                    UiState.Empty
                )
            }
        } catch (e: Exception) {
            // Errors from the search, from `getUserJobs` (other than guest mode) and from status
            // lookups all land here and show as an empty result rather than an error.
            Logger.logException(e)
            uiState.set(UiState.Empty)
        }
    }

    /**
     * Fetches the user's job ids once for the whole list, then builds each card in order,
     * suspending once per job to take the current saved status. A job's click handler computes its
     * applied status from that one snapshot at click time.
     */
    private suspend fun List<Job>.mapToJobCardListViewItem(): List<JobCardItem> {
        val userJobs = getUserJobs()
        return mapIndexed { index, job ->
            val jobDetailsAnalyticsParameters = JobDetailsAnalyticsParameters(1, index)
            JobCardItem(
                jobTitle = job.details.title,
                jobId = job.id,
                configuration = JobCardConfigDefaults.default(),
                savedStatus = jobStatusInteractor.observeStatus(job.id).first(),
                companyName = job.company.name,
                tagsLabel = stringsProvider.formatTags(job.details.tags.map { it.toString() }),
                titleIconDescription = null,
                skills = job.details.skills.joinToString { it.name },
                salary = salaryFormatter.format(job.details.salary).orEmpty(),
                isRemoteEligible = job.isOffsiteApply,
                isOnsiteEligible = job.isOnsiteApply,
                isHighlighted = false,
                isExpanded = false,
                isCompact = false,
                employerLabel = job.info.employerLabel.orEmpty(),
                jobContextAnalyticsProvider = getSimilarJobContextAnalytics(index),
                isDislikeVisible = appJobInteractor.canApply(job.info.applyType),
                onDislikeClicked = this@JobDetailsSimilarJobViewModel::onDislikeSimilarJobClicked,
                onClick = { _, _ ->
                    emitNavigationToJob(
                        job = job,
                        jobStatus = getLegacyJobStatus(userJobs, job),
                        jobDetailsAnalyticsParameters = jobDetailsAnalyticsParameters
                    )
                },
                logoInfo = DialogDefaults(
                    companyLogoUrl = job.company.logoUrl,
                    companyName = job.company.name,
                )
            )
        }
    }

    /**
     * Guest mode yields an empty list, so every card then resolves to `OPEN`; other exceptions
     * propagate to the caller.
     */
    private suspend fun getUserJobs(): List<JobId> =
        try {
            appJobInteractor.getUserJobs()
        } catch (e: NotAllowedInGuestModeException) {
            Logger.logWarning(e)
            listOf()
        }

    /**
     * Returns a function rather than a value, so the context is created only when a card reports
     * an apply action, always tagged with the card's list index.
     */
    private fun getSimilarJobContextAnalytics(jobCardIndex: Int) =
        { applyAction: ApplyAction ->
            jobContextAnalyticsFactory.create(
                jobCardIndex,
                applyAction,
            )
        }

    /**
     * Toggles on the card's current flag: a disliked card is un-disliked, any other card is
     * disliked with the context the card supplies.
     */
    private fun onDislikeSimilarJobClicked(jobCardItem: JobCardItem, jobContextAnalytics: JobContextAnalytics) {
        if (jobCardItem.isDisliked) unDislikeJob(jobCardItem) else dislikeJob(jobCardItem, jobContextAnalytics)
    }

    private fun dislikeJob(
        jobCardItem: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
    ) {
        // A card whose id is no longer among the last search's jobs is ignored with no message.
        val job = allSimilarJobs.firstOrNull { it.id == jobCardItem.jobId } ?: return

        launch {
            // On the right branch the card's saved status is re-read and the list republished. On
            // the left branch, `LikedJobSuccess` emits a gated-content event for this job with no
            // dislike location, and `LikedJobError` logs and shows the generic error.
            either<LikedJobAction, Unit> {
                likedInteractor.dislike(job, jobContextAnalytics)
            }.onRight {
                updateSavedStatus(jobCardItem)
                uiState.set(UiState.Loaded(similarJobs))
            }.onLeft { error ->
                when (error) {
                    is LikedJobAction.LikedJobSuccess -> {
                        navigationEvents.setValue(
                            GatedContentEvent(
                                gatedContent = GatedContentDislike(
                                    jobId = job.id,
                                    dislikeLocation = null
                                )
                            )
                        )
                    }
                    is LikedJobAction.LikedJobError -> {
                        Logger.logError("Dislike error: similar job on Job Details. ${error.message}")
                        postMessage(TextResolver.of(
                            text = AppStrings.genericError
                        ))
                    }
                }
            }
        }
    }

    private fun unDislikeJob(jobCardItem: JobCardItem) {
        val job = allSimilarJobs.firstOrNull { it.id == jobCardItem.jobId } ?: return

        launch {
            either<LikedJobAction, Unit> {
                likedInteractor.unDislike(job.id)
            }.onRight {
                updateSavedStatus(jobCardItem)
                uiState.set(UiState.Loaded(similarJobs))
            }.onLeft { error ->
                when (error) {
                    is LikedJobAction.LikedJobSuccess -> {
                        navigationEvents.setValue(
                            GatedContentEvent(
                                gatedContent = GatedContentDislike(
                                    jobId = job.id,
                                    dislikeLocation = null
                                )
                            )
                        )
                    }
                    is LikedJobAction.LikedJobError -> {
                        Logger.logError("UnDislike error: similar job on Job Details. ${error.message}")
                        postMessage(TextResolver.of(AppStrings.genericError))
                    }
                }
            }
        }
    }

    /**
     * Replaces the card only when the status read now differs from the one it holds. If the card
     * is no longer in the list, `indexOf` gives -1, the assignment throws, and the user sees the
     * generic error.
     */
    private suspend fun updateSavedStatus(jobCardItem: JobCardItem) {
        either<String, Unit> {
            try {
                val savedStatus = jobStatusInteractor.observeStatus(jobCardItem.jobId).first()
                if (savedStatus != jobCardItem.savedStatus) {
                    // Found by equality, so a card that was already replaced by an earlier copy is
                    // not found.
                    val index = similarJobs.indexOf(jobCardItem)
                    similarJobs[index] = jobCardItem.copy(
                        savedStatus = savedStatus
                    )
                }
            } catch (t: Throwable) {
                // `nonFatalOrThrow` rethrows fatal throwables; only non-fatal ones become the
                // logged message.
                raise("Couldn't update savedStatus for a similar job on Job Details: ${t.nonFatalOrThrow()}")
            }
        }.onLeft { message ->
            Logger.logError(message)
            postMessage(TextResolver.of(
                text = AppStrings.genericError
            ))
        }
    }

    /**
     * Posts the job-details tracking event before the navigation event. The local context shadows
     * the field and is a modified copy, so the shared base context stays unchanged for later
     * clicks.
     */
    private fun emitNavigationToJob(
        job: Job,
        jobStatus: LegacyJobStatus,
        jobDetailsAnalyticsParameters: JobDetailsAnalyticsParameters
    ) {
        job.let {
            JobDetailsTracker.createEvent(
                job = it,
                jobDetailsAnalyticsParameters = jobDetailsAnalyticsParameters,
            )
        }.also {
            analyticsEventBus.post(event = it)
        }
        val jobContextAnalytics = jobContextAnalytics.copy(
            searchAnalytics = jobContextAnalytics.searchAnalytics.copy(
                searchOrigin = SearchOrigin.RELATED_JOBS,
            ),
            screenName = JobDetailsViewModel.screenName,
            jobViewListName = JobViewListName.SIMILAR_JOBS_ON_JOB_DETAILS,
        )
        navigationEvents.setValue(
            JobDetailsNavigation(
                job = job,
                jobStatus = jobStatus,
                jobContextAnalytics = jobContextAnalytics,
                jobDetailsAnalyticsParameters = jobDetailsAnalyticsParameters
            )
        )
    }

    /**
     * Offsite is checked first, so an applied job flagged both offsite and onsite gives
     * `APPLIED_OFFSITE`. A job whose id is not among the user's jobs is `OPEN` whatever its flags.
     */
    private fun getLegacyJobStatus(
        userApplyingJobIds: List<JobId>,
        job: Job
    ): LegacyJobStatus {
        val applied = userApplyingJobIds.contains(job.id)
        return when {
            applied && job.isOffsiteApply -> LegacyJobStatus.APPLIED_OFFSITE
            applied && job.isOnsiteApply -> LegacyJobStatus.APPLIED
            else -> LegacyJobStatus.OPEN
        }
    }

    private fun postMessage(message: TextResolver) {
        messageEvents.setValue(message)
    }

    /**
     * Builds one context per job and sends it two ways: one `SimilarJobsViewedEvent` on the event
     * bus and one batch to the analytics interactor with converted jobs. Example: three jobs give
     * card positions 0, 1 and 2, one event with three items, and a batch of three pairs.
     */
    private fun trackSimilarJobsImpression(
        jobs: List<Job>,
        searchId: String?,
        pageNumber: Int?
    ) {
        // The position is the zero-based list index and the presentation is `MINIMAL`. The search
        // id and page number from the result replace those in the base context.
        val analyticItems = jobs.mapIndexed { index, job ->
            job to jobContextAnalytics.copy(
                jobViewCard = index.toLong(),
                presentationType = JobPresentationType.MINIMAL,
                searchAnalytics = jobContextAnalytics
                    .searchAnalytics
                    .copy(
                        searchId = searchId,
                        searchOrigin = SearchOrigin.RELATED_JOBS,
                        searchPageNumber = pageNumber
                    )
            )
        }
        analyticsEventBus.post(
            SimilarJobsViewedEvent(
                jobs = analyticItems
                    .map {
                        JobCardAnalyticsItem(it)
                    }
            )
        )
        analyticsInteractor.sendJobsBatch(
            analyticItems.map { (job, jobContextAnalytics) ->
                JobModelConverter.convert(job) to jobContextAnalytics
            }
        )
    }
}
