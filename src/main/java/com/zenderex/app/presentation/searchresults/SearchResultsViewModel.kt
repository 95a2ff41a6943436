/*
 * Drives a job search results screen by loading pages of jobs through a JobSearchProvider. Each
 * Job is turned into a JobCardItem in the observable jobCards list, with the raw Job kept in the
 * parallel jobs list, and the results, empty-state and loading visibilities are switched to match.
 * Every filters value from FiltersRepository reconfigures the provider, bumps searchGeneration,
 * clears both lists and loads again, so older in-flight pages are dropped. Card callbacks for
 * open, like, dislike and apply come back into this class, which calls the interactors, refreshes
 * saved status and emits navigation commands, messages and analytics events.
 */
package com.zenderex.app.presentation.searchresults

import com.zenderex.app.presentation.searchresults.SearchResultsArgs as SearchType
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent as ApplyClickEvent
import arrow.core.Either
import arrow.core.raise.catch
import arrow.core.raise.either
import visibility.setVisible
import com.zenderex.app.analytics.events.jobs.jobsearchresult.JobSearchResultCardClickedEvent as JobClickEvents
import com.alsatro.design.compose.components.DialogDefaults as CompanyAvatar
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.apply.usecase.CompleteApplyUseCase
import com.zenderex.app.data.ProfileAvatarRepository as AvatarRepository
import com.zenderex.app.data.network.next.SalaryFormatter
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.errors.DataSourceError
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.dislikedjobs.DislikedJobResult as DislikeJobError
import com.zenderex.app.domain.job.dislikedjobs.DislikedInteractor as DislikedJobsInteractor
import com.zenderex.app.domain.job.likedjobs.LikedJobResult as LikeJobError
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.jobsearch.JobSearchInteractor
import com.zenderex.app.domain.jobsearch.JobSearchProvider
import com.zenderex.app.domain.jobsearch.JobSearchParams
import com.zenderex.app.domain.jobsearch.SearchConfiguration
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.filters.domain.DistanceUnitResolver
import com.zenderex.app.filters.domain.SearchFilters
import com.zenderex.app.gatedcontent.presentation.ApplyInput as GatedApply
import com.zenderex.app.gatedcontent.presentation.PassInput as GatedDislike
import com.zenderex.app.gatedcontent.presentation.SaveInput as GatedLike
import com.zenderex.app.jobs.domain.JobsDomainRepository as JobsInteractor
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.presentation.search.JobSearchLocationType
import com.zenderex.app.presentation.search.JobSearchInitialParams as SearchInput
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig as PushPermissionDialogs
import com.zenderex.app.svx.apply.JobApplyViewModel
import livedata.SingleLiveEvent
import common.TimeStringFormatter
import delegates.mutable
import featureflagstore.FeatureFlagStore as ExperimentsInteractor
import filterchips.FilterChip
import searchfilters.FiltersRepository
import com.zenderex.app.analytics.events.jobs.impression.JobImpression
import com.zenderex.app.analytics.events.jobs.impression.JobSearchPageImpressionEvent as SearchImpressionsEvent
import paging.JobPageInfo
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import jobmodel.Job
import logging.Logger
import messages.ErrorMapper as Message
import history.JobSearchSelection as RecentSearch
import com.lorsalin.jobr.R
import result.Result as Outcome
import strings.StringsProvider
import com.zenderex.app.domain.jobsearch.AdPlacementConfig
import com.zenderex.app.domain.jobsearch.AdPlacementLocation
import com.zenderex.app.domain.jobsearch.AdPlacementType
import com.zenderex.app.jobs.status.ActiveStatus
import com.zenderex.app.jobs.status.CloseProfileCommand
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.zenderex.app.data.network.next.profileservice.response.JobRecommendationDto as RankedJob
import ec.CardAnalyticsAction as JobCardDislikeListener
import ec.LikeAction as JobCardLikeListener
import com.lorsalin.jobr.R.string as StringRes
import kotlinx.coroutines.flow.FlowCollector
import java.util.Comparator

/**
 * Most constructor dependencies are passed straight to JobApplyViewModel; the ones kept as fields
 * serve the search, status, filter and analytics work done here. searchType fixes for the whole
 * lifetime whether this is a keyword query or a company search.
 */
class SearchResultsViewModel(
    private val searchType: SearchType,
    private val jobsInteractor: JobsInteractor,
    private val distanceUnitResolver: DistanceUnitResolver,
    private val appJobInteractor: AppJobInteractor,
    private val jobSearchInteractor: JobSearchInteractor,
    rateAppShowInteractor: RateAppShowInteractor,
    lookupInteractor: AppLookupInteractor,
    private val stringsProvider: StringsProvider,
    private val analyticsEventBus: AnalyticsEventBus,
    private val appModeInteractor: AppModeInteractor,
    private val salaryFormatter: SalaryFormatter,
    private val likedInteractor: LikedJobsInteractor,
    private val dislikedInteractor: DislikedJobsInteractor,
    private val jobStatusInteractor: JobStatusInteractor,
    private val timeStringFormatter: TimeStringFormatter,
    private val filtersRepository: FiltersRepository,
    private val experimentsInteractor: ExperimentsInteractor,
    profileInteractor: ProfileInteractor,
    documentsInteractor: DocumentsInteractor,
    avatarRepository: AvatarRepository,
    locationInteractor: LocationInteractor,
    knockoutQuestionsInteractor: KnockoutQuestionsInteractor,
    completeApplyUseCase: CompleteApplyUseCase,
    profileRepository: ProfileRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : JobApplyViewModel(
    jobsInteractor,
    appJobInteractor,
    profileInteractor,
    profileRepository,
    lookupInteractor,
    rateAppShowInteractor,
    stringsProvider,
    appModeInteractor,
    documentsInteractor,
    locationInteractor,
    avatarRepository,
    knockoutQuestionsInteractor,
    analyticsEventBus,
    completeApplyUseCase,
    coroutineDispatcher
) {

    // Navigation events.
    val navigationEvents = SingleLiveEvent<Command>()

    // showErrorMessage, which overrides the base class, is the one place that assigns this, so
    // every error shown by this screen arrives here.
    val messages = SingleLiveEvent<Message>()

    // Set only by updateTitle, after each page load completes.
    val title = ObservableField<CharSequence>()

    // Toggled as a pair with emptyStateVisibility by showResults and showEmptyState, so exactly
    // one of the two is Visible after any load or removal.
    val resultsVisibility = NonNullObservableField(Visibility.Visible)

    val emptyStateVisibility = NonNullObservableField(Visibility.Gone)

    // Shown while a page loads or a card's action runs.
    val loadingVisibility = NonNullObservableField(Visibility.Gone)

    // Typed as Any, so every lookup here first narrows with filterIsInstance<JobCardItem>().
    val jobCards = ObservableArrayList<Any>()

    // The Job behind each card, in load order. removeJobCard and clearResults keep it in step with
    // jobCards, and findJob resolves a card's id here, giving null once the job is removed.
    private val jobs = mutableListOf<Job>()

    // Holds the current query, location and company and returns result pages. Its configuration is
    // replaced in onFiltersChanged and onUserReturnedFromAuthenticationFlow.
    private val jobSearchProvider = JobSearchProvider(
        jobSearchInteractor,
        AdPlacementConfig(AdPlacementType.SEARCHED_JOBS, AdPlacementLocation.SEARCH_LIST_JOBS),
        distanceUnitResolver,
    )

    // When true, openQueryJob returns early and onEditSearchClicked sends no prefilled search.
    private val isCompanySearch = searchType is SearchType.Company
    // getAndSet lets the auto-open attempt happen once per view model, on the first page that
    // completes, whether or not it matches.
    private val queryJobHandled = AtomicBoolean(false)

    // UTM tags from a query search, attached to apply-click events and job-detail navigation until
    // onInitialSessionUtmTagsTracked clears them; company searches start with none.
    private var initialSessionUtmTagsToTrack: UtmTags? by Delegates.mutable(
        when (searchType) {
            is SearchType.Query -> searchType.utmTags
            is SearchType.Company -> null
        }
    )
    // Base configuration built once from searchType; onFiltersChanged copies it with each new
    // filters value.
    private val searchConfiguration: SearchConfiguration? by Delegates.mutable(createSearchConfiguration(searchType))

    // Copied from the last successfully loaded page; failed loads leave the previous value in
    // place. onLoadMore does nothing while it is false.
    private var hasMoreResults = false

    // Increased on each new search (filter change, return from sign-in) so a page load started
    // under the search before is discarded.
    private var searchGeneration = 0

    // Set when the job the search was started from is opened without a user click.
    private var queryJobOpenedAutomatically = false

    // Runs before the filters property below is initialized, so the filters are reset to the
    // defaults before getFilters() is first collected. Only query searches are saved as recent
    // searches.
    init {
        // Any filters stored in the repository before this screen opened are overwritten with the
        // defaults for the current distance unit.
        filtersRepository.saveFilters(defaultFilters())
        saveJobSearch(searchType)
    }

    // onFiltersChanged runs as a side effect of onEach, so it only runs while the shared upstream
    // is collected: while some collector is active and up to 5 seconds after the last one leaves.
    // The initial defaultFilters() value is only the StateFlow's starting value and does not pass
    // through onEach, so it starts no search by itself.
    private val filters: StateFlow<SearchFilters> = filtersRepository.getFilters()
        .onEach { onFiltersChanged(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), defaultFilters())

    // The feature flag is read again for every filters value. The initial state is built from
    // filters.value, which holds the defaults until the upstream has emitted.
    val filtersState: StateFlow<FiltersState> = filters
        .map {
            FiltersState(
                experimentsInteractor.isEnabled(FILTER_CHIPS_FLAG),
                buildFilterChips(it, searchType.locationType() != JobSearchLocationType.NoneProvided)
            )
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            FiltersState(
                experimentsInteractor.isEnabled(FILTER_CHIPS_FLAG),
                buildFilterChips(filters.value, searchType.locationType() != JobSearchLocationType.NoneProvided)
            )
        )

    // A plain map on filters; each collector subscribes to the shared filters flow and so keeps
    // onFiltersChanged active.
    val filterChips: Flow<List<FilterChip>> = filters
        .map { buildFilterChips(it, searchType.locationType() != JobSearchLocationType.NoneProvided) }

    // Reached through likeClickAdapter. It toggles the card's saved state and clears the page
    // loading indicator afterwards. If the job was removed in the meantime it returns without
    // touching loading, and onFinished is then not called.
    private fun onLikeClicked(
        jobCardItem: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        onFinished: () -> Unit,
    ) {
        launch {
            val job = findJob(jobCardItem.jobId) ?: return@launch
            loadingVisibility.setVisible(true)
            if (jobCardItem.isLiked) {
                unLikeJob(jobCardItem, job, jobContextAnalytics)
            } else {
                likeJob(jobCardItem, job, jobContextAnalytics)
            }
            loadingVisibility.setVisible(false)
            onFinished()
        }
    }

    // Records the apply start for the job and then drops its card, which may switch the screen to
    // the empty state.
    private fun onMarkAsApplied(job: Job, jobCardItem: JobCardItem) {
        viewModelScope.launch {
            appJobInteractor.startApply(job.id)
            removeJobCard(jobCardItem)
        }
    }

    // Opens the job the search was started from, once, if it is the first result.
    private fun openQueryJob() {
        if (isCompanySearch) {
            return
        }
        // Only Query carries a jobId, and the company case has already returned above.
        val jobId = (searchType as SearchType.Query).jobId
        // The flag flips even when the first card does not match, so a matching job that arrives
        // on a later page is never opened automatically.
        if (!queryJobHandled.getAndSet(true)) {
            val jobCardItem = findFirstJobCardIfMatches(jobId)
            if (jobCardItem != null) {
                // Must be set before onCardClick, because the click handler reads it when
                // tracking the click.
                queryJobOpenedAutomatically = true
                jobCardItem.onCardClick()
            }
        }
    }

    // A linear search by id that returns the first match.
    private fun findJob(jobId: JobId): Job? = jobs.firstOrNull { it.id == jobId }

    // Iterates over the filtered copy, so updateCardSavedStatus can replace entries in jobCards
    // without disturbing the loop.
    private suspend fun refreshSavedStatuses() {
        jobCards.filterIsInstance<JobCardItem>().forEach { updateCardSavedStatus(it) }
    }

    // Example: with stored applied ids {A, C} and cards A, B, C, both A and C are removed. One
    // push-permission dialog is then shown, chosen from A's isOffsite.
    private suspend fun removeAppliedJobs() {
        val appliedJobIds = appJobInteractor.getStoredAppliedJobsIds()
        val appliedJobCards = jobCards.filterIsInstance<JobCardItem>()
            .filter { appliedJobIds.contains(it.jobId) }
        appliedJobCards.forEach { removeJobCard(it) }
        appliedJobCards.firstOrNull()?.let { showPushPermissionDialog(it.isOffsite) }
    }

    // The card is removed by equals and the job by id, then the empty or results state is
    // recomputed from jobCards.
    private fun removeJobCard(jobCardItem: JobCardItem) {
        jobCards.remove(jobCardItem)
        jobs.firstOrNull { it.id == jobCardItem.jobId }?.let { jobs.remove(it) }
        if (isEmpty()) {
            showEmptyState()
        } else {
            showResults()
        }
    }

    // Reassigning the same element at its index makes ObservableArrayList report a change at that
    // position, so the list view redraws the card. If the card is no longer in the list, only the
    // flag is cleared.
    private fun stopCardLoading(jobCardItem: JobCardItem) {
        jobCardItem.setProcessing(false)
        val index = jobCards.indexOf(jobCardItem)
        if (index != -1) {
            jobCards[index] = jobCardItem
        }
    }

    // The parameter shadows the field. Company searches launch a coroutine that saves nothing.
    private fun saveJobSearch(searchType: SearchType) {
        launch {
            if (searchType is SearchType.Query) {
                jobSearchInteractor.saveSearch(searchType.query, searchType.location, false)
            }
        }
    }

    // Both variants start from the default filters. The Query case passes the query as the first
    // positional argument and null as the second.
    private fun createSearchConfiguration(searchType: SearchType): SearchConfiguration = when (searchType) {
        is SearchType.Company -> SearchConfiguration(
            companyId = searchType.company,
            location = searchType.location,
            distanceFilter = defaultFilters(),
        )
        is SearchType.Query -> SearchConfiguration(
            searchType.query,
            null,
            searchType.location,
            distanceFilter = defaultFilters(),
        )
    }

    // Loads one page and appends it. The generation read before the suspending load lets it tell
    // whether a newer search began while it waited. If so, the page is dropped and onFinished runs
    // once through the early return. A DataSourceError shows a plain message, while any other
    // exception shows a message whose retry action calls searchJobs again in the current
    // generation. On success and on failure, onFinished runs after the try.
    internal suspend fun searchJobs(onFinished: () -> Unit = {}) {
        try {
            loadingVisibility.setVisible(true)
            val generation = searchGeneration
            val result = jobSearchProvider.loadBatchOfJobs()
            if (generation != searchGeneration) {
                onFinished()
                return
            }
            // Cards are built before they are appended, so their positions start at the current
            // jobCards size.
            val jobCardItems = mapJobToViewItem(result)
            jobCards.addAll(jobCardItems)
            jobs.addAll(result.content)
            // Runs after every page, but queryJobHandled limits it to the first completed one.
            openQueryJob()
            if (isEmpty()) {
                showEmptyState()
            } else {
                showResults()
                // The total number of jobs the search matches, as the page reports it.
                val totalResults = result.totalSize
                trackImpressions(jobCardItems, totalResults)
            }
            updateTitle()
            // Set after the title update, so onLoadMore only sees the new value once the page is
            // fully applied.
            hasMoreResults = result.hasResults
            loadingVisibility.setVisible(false)
        } catch (e: DataSourceError) {
            Logger.failure(e)
            showErrorMessage(Message.map(R.string.generic_error))
            loadingVisibility.setVisible(false)
        } catch (e: Exception) {
            Logger.exception(e)
            showErrorMessage(Message(R.string.generic_error, R.string.retry) { launch { searchJobs() } })
            loadingVisibility.setVisible(false)
        }
        onFinished()
    }

    // dislikedInteractor's dislikeJob runs inside the either scope, so a raised DislikeJobError
    // ends up as Left. Right refreshes the card's saved status, and Left goes to onDislikeError,
    // which clears the card's processing state.
    private suspend fun dislikeJob(jobCardItem: JobCardItem, job: Job, jobContextAnalytics: JobContextAnalytics) {
        val result = either<DislikeJobError, Unit> {
            with(dislikedInteractor) { dislikeJob(job, jobContextAnalytics) }
        }
        if (result.isRight()) {
            updateCardSavedStatus(jobCardItem)
        }
        if (result is Either.Left) {
            onDislikeError(jobCardItem, result.value)
        }
    }

    // Returns null when no card has the id, which makes the public id-based actions below return
    // null and do nothing.
    private fun findJobCard(jobId: JobId): JobCardItem? =
        jobCards.filterIsInstance<JobCardItem>().firstOrNull { it.jobId == jobId }

    // Visibility is left unchanged here; the next searchJobs sets it from the new results.
    private fun clearResults() {
        jobCards.clear()
        jobs.clear()
    }

    // The index counts only JobCardItem entries and is -1 when the card is absent.
    private fun indexOfJobCard(jobCardItem: JobCardItem): Int =
        jobCards.filterIsInstance<JobCardItem>().indexOf(jobCardItem)

    // Example: query "nurse", a location named "Springfield" and a blank company name give "nurse,
    // Springfield". When the query and location are both blank, the text is the company title for
    // company searches and the all-jobs title otherwise.
    private fun updateTitle() {
        val query = jobSearchProvider.query
        val location = jobSearchProvider.location?.name ?: ""
        val companyName = jobSearchProvider.companyName
        val text: CharSequence = if (query.isBlank() && location.isBlank()) {
            if (isCompanySearch) stringsProvider.companyJobsTitle(companyName) else stringsProvider.allJobsTitle()
        } else {
            listOf(query, location, companyName).filter { it.isNotBlank() }.joinToString()
        }
        title.set(text)
    }

    private fun showEmptyState() {
        emptyStateVisibility.set(Visibility.Visible)
        resultsVisibility.set(Visibility.Gone)
    }

    // Built fresh on every call from the current distance unit; filter comparisons in this class
    // use equals against this value.
    private fun defaultFilters(): SearchFilters {
        val unit = distanceUnitResolver.unit()
        return SearchFilters.createDefault(unit)
    }

    // Offsite applies get the default dialog config and all others the quick-apply config.
    private fun showPushPermissionDialog(isOffsiteApply: Boolean) {
        val dialog = if (isOffsiteApply) PushPermissionDialogs.defaultConfig() else PushPermissionDialogs.quickApplyConfig()
        navigationEvents.value = PushPermissionCommand(dialog)
    }

    // Only the first JobCardItem is checked, and a null jobId never matches.
    private fun findFirstJobCardIfMatches(jobId: JobId?): JobCardItem? {
        val firstJobCard = jobCards.filterIsInstance<JobCardItem>().firstOrNull()
        if (firstJobCard != null && firstJobCard.jobId == jobId) {
            return firstJobCard
        }
        return null
    }

    // Suspends to take the first saved status and the first applied status for the job. The three
    // click adapters are property initializers placed after init, so building a card during
    // construction would read them before they are set.
    private suspend fun Job.toJobCardItem(
        getJobContextAnalytics: (ApplyAction?) -> JobContextAnalytics,
    ): JobCardItem {
        val title = jobPosting.title
        val id = this.id
        val style = JobCardStyles.searchResults()
        val savedStatus = jobStatusInteractor.savedStatus(jobId).first()
        val applyStatus = jobStatusInteractor.appliedStatus(jobId, retry).first()
        // The location text comes from the first posting location: locality and region with blanks
        // dropped, joined by ", ". For example, locality "Springfield" with a blank region gives
        // "Springfield", and no locations gives "". A blank logo is passed as null, and posted
        // falls back from formattedDate to dateRecency to "".
        return JobCardItem(
            title,
            id,
            style,
            savedStatus,
            companyInfo.name,
            jobPosting.locations.firstOrNull()
                ?.let { listOfNotNull(it.locality, it.region).filter(String::isNotBlank).joinToString() }
                .orEmpty(),
            jobPosting.qualifiedSkills.joinToString(),
            stringsProvider.formatEmploymentTypes(jobPosting.employmentTypes.map { it.value }),
            salaryFormatter.format(jobPosting.salary) ?: "",
            isOffsiteApply,
            isOnsiteApply,
            activeStatus == ActiveStatus.EXPIRED,
            appJobInteractor.shouldShowNewLabel(dateInfo.datePosted.orEmpty(), jobId),
            applyStatus !is CloseProfileCommand.NotLoaded,
            { action -> getJobContextAnalytics(action) },
            logoData = CompanyAvatar(companyInfo.logo.ifBlank { null }, companyInfo.name),
            isProcessing = false,
            posted = dateInfo.formattedDate ?: dateInfo.dateRecency ?: "",
            onCardClicked = jobDetailsClickAdapter,
            onApplyClicked = { viewItem, jobContextAnalytics -> onJobApply(viewItem, jobContextAnalytics) },
            onLikeClicked = likeClickAdapter,
            onDislikeClicked = dislikeClickAdapter,
        )
    }

    // Each card gets its own closure that captures its page info; only the ApplyAction differs
    // between calls.
    private fun analyticsFactory(jobPageInfo: JobPageInfo): (ApplyAction?) -> JobContextAnalytics = { action ->
        JobContextAnalytics(
            jobPageInfo,
            AppScreenName.START_YOUR_SEARCH,
            AppScreenName.SEARCH_RESULTS,
            action,
            JobPresentationType.MINIMAL,
            JobListName.SearchResults,
            JobPlacement.JobsSearchPage.ResultsList,
        )
    }

    // History comes newest first, so the first entry is the latest search. A failure or an empty
    // history gives null.
    private suspend fun getMostRecentSearch(): RecentSearch? =
        when (val result = jobSearchInteractor.getJobSearchHistoryDescending()) {
            is Outcome.Success -> result.value.firstOrNull()
            is Outcome.Failure -> null
        }

    // Cards whose Job is gone are skipped, and no event is posted when none remain. totalResults
    // is passed through unchanged.
    private fun trackImpressions(jobCardItems: List<JobCardItem>, totalResults: Int) {
        val impressions = jobCardItems.mapNotNull { jobCardItem ->
            findJob(jobCardItem.jobId)?.let { it to jobCardItem.createAnalytics() }
        }
        if (impressions.isNotEmpty()) {
            val event = SearchImpressionsEvent(impressions.map { JobImpression(it) }, totalResults)
            analyticsEventBus.post(event)
        }
    }

    // The UTM tags are read when the event is built, so they are null once
    // onInitialSessionUtmTagsTracked has run.
    private fun trackApplyClick(job: Job, jobContextAnalytics: JobContextAnalytics) {
        val source = JobServiceSource.SVX
        val event = ApplyClickEvent.create(job, jobContextAnalytics, initialSessionUtmTagsToTrack, source)
        analyticsEventBus.post(event)
    }

    // The click event is posted only when the card's Job is still in jobs; otherwise a warning is
    // logged.
    private fun trackJobClick(
        jobCardItem: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        isAutomatic: Boolean,
    ) {
        val position = indexOfJobCard(jobCardItem)
        val job = findJob(jobCardItem.jobId)
        if (job != null) {
            val event = JobClickEvents.create(job, jobContextAnalytics)
            analyticsEventBus.post(event)
        } else {
            Logger.warning("Could not track job click event: job is null")
        }
    }

    // Unlike dislikeJob, no analytics context reaches the interactor. Right and Left are handled
    // the same way.
    private suspend fun unDislikeJob(jobCardItem: JobCardItem, job: Job) {
        val result = either<DislikeJobError, Unit> {
            with(dislikedInteractor) { unDislikeJob(job.jobId) }
        }
        if (result.isRight()) {
            updateCardSavedStatus(jobCardItem)
        }
        if (result is Either.Left) {
            onDislikeError(jobCardItem, result.value)
        }
    }

    // The either scope is passed as the first argument so the interactor can raise a LikeJobError.
    private suspend fun unLikeJob(jobCardItem: JobCardItem, job: Job, jobContextAnalytics: JobContextAnalytics) {
        val result = either<LikeJobError, Unit> {
            likedInteractor.unLikeJob(this, job, jobContextAnalytics)
        }
        if (result.isRight()) {
            updateCardSavedStatus(jobCardItem)
        }
        if (result is Either.Left) {
            onLikeError(jobCardItem, result.value)
        }
    }

    // Both branches clear the card's processing state first. GuestRestricted opens the gated pass
    // screen for the job, and every other error is logged and shown as a generic message.
    private fun onDislikeError(jobCardItem: JobCardItem, error: DislikeJobError) {
        when (error) {
            is DislikeJobError.GuestRestricted -> {
                stopCardLoading(jobCardItem)
                navigationEvents.value = LaunchIntentCommand(GatedDislike(jobCardItem.jobId))
            }
            else -> {
                stopCardLoading(jobCardItem)
                Logger.error("Error while disliking job on search results: $error")
                showErrorMessage(Message.map(R.string.generic_error))
            }
        }
    }

    // Replaces the card with a copy only when the stored saved status differs, clearing
    // isProcessing in that copy. An unchanged status leaves the card, and its processing flag, as
    // they are. Any exception caught inside becomes a Left, which logs a warning and shows a
    // generic message.
    private suspend fun updateCardSavedStatus(jobCardItem: JobCardItem) {
        val result = either<String, Unit> {
            catch({
                val savedStatus = jobStatusInteractor.savedStatus(jobCardItem.jobId.value).first()
                if (savedStatus != jobCardItem.savedStatus) {
                    val index = jobCards.indexOf(jobCardItem)
                    jobCards[index] = jobCardItem.copy(savedStatus = savedStatus, isProcessing = false)
                }
            }) {
                raise("Couldn't update savedStatus for an item in search results list: $it")
            }
        }
        if (result is Either.Left) {
            Logger.warning(result.value)
            showErrorMessage(Message.map(R.string.generic_error))
        }
    }

    // JobFailure opens the gated save screen for the job, and other errors are logged and shown
    // generically. The card stops processing in both cases.
    private fun onLikeError(jobCardItem: JobCardItem, error: LikeJobError) {
        when (error) {
            is LikeJobError.JobFailure -> {
                stopCardLoading(jobCardItem)
                navigationEvents.value = LaunchIntentCommand(GatedLike(jobCardItem.jobId))
            }
            else -> {
                stopCardLoading(jobCardItem)
                Logger.error("Error while liking job on search results: $error")
                showErrorMessage(Message.map(R.string.generic_error))
            }
        }
    }

    private fun showResults() {
        emptyStateVisibility.set(Visibility.Gone)
        resultsVisibility.set(Visibility.Visible)
    }

    private fun isEmpty(): Boolean = jobCards.isEmpty()

    // Same Right and Left handling as unLikeJob, with likeJob called in the either scope.
    private suspend fun likeJob(jobCardItem: JobCardItem, job: Job, jobContextAnalytics: JobContextAnalytics) {
        val result = either<LikeJobError, Unit> {
            likedInteractor.likeJob(this, job, jobContextAnalytics)
        }
        if (result.isRight()) {
            updateCardSavedStatus(jobCardItem)
        }
        if (result is Either.Left) {
            onLikeError(jobCardItem, result.value)
        }
    }

    // Sort and Remote chips are always present. JobTypes and DatePosted are marked active when
    // they differ from the defaults, and Distance is added only when the search has a location.
    // The sort is stable, so, for example, with only datePosted changed and Sort and Remote
    // inactive, the order is DatePosted, Sort, Remote, JobTypes, Distance.
    private fun buildFilterChips(filters: SearchFilters, isLocationProvided: Boolean): List<FilterChip> =
        buildList {
            add(FilterChip.Sort(filters.quickApply))
            add(FilterChip.Remote(filters.remote))
            add(FilterChip.JobTypes(filters.jobTypes != defaultFilters().jobTypes, filters.jobTypes))
            add(FilterChip.DatePosted(filters.datePosted != defaultFilters().datePosted, filters.datePosted))
            if (isLocationProvided) {
                add(FilterChip.Distance(filters.distance != defaultFilters().distance, filters.distance))
            }
        }.sortedByDescending { it.isActive }

    // Example: with 20 cards already shown and a page of 10 jobs, positions run from 20 to 29.
    // Every card on the page shares the page's totalSize and page number.
    private suspend fun mapJobToViewItem(result: JobSearchParams): List<JobCardItem> =
        result.content.mapIndexed { index, job ->
            val position = jobCards.size + index
            val jobPageInfo = JobPageInfo(position, result.totalSize, result.page)
            job.toJobCardItem(analyticsFactory(jobPageInfo))
        }

    private fun onApplyFailed(jobCardItem: JobCardItem) {
        stopCardLoading(jobCardItem)
    }

    // Shows both the page loading indicator and the card's processing state, then toggles using
    // isDisliked. Unlike onLikeClicked, it takes no completion callback.
    private fun onDislikeClicked(jobCardItem: JobCardItem, jobContextAnalytics: JobContextAnalytics) {
        launch {
            val job = findJob(jobCardItem.jobId) ?: return@launch
            loadingVisibility.setVisible(true)
            jobCardItem.setProcessing(true)
            if (!jobCardItem.isDisliked) {
                dislikeJob(jobCardItem, job, jobContextAnalytics)
            } else {
                unDislikeJob(jobCardItem, job)
            }
            loadingVisibility.setVisible(false)
        }
    }

    // The configuration is applied synchronously within onEach, then the coroutine bumps the
    // generation, clears and reloads. Example: a load started at generation 1 is still waiting
    // when a filter change raises the generation to 2, so when that load returns, 1 != 2 and its
    // page is dropped.
    private fun onFiltersChanged(filters: SearchFilters) {
        val configuration = searchConfiguration?.copy(distanceFilter = filters)
            ?: SearchConfiguration(distanceFilter = filters)
        jobSearchProvider.applySearchConfiguration(configuration)
        launch {
            searchGeneration++
            clearResults()
            searchJobs()
        }
    }

    // Nothing happens when the card's Job is gone. Guests are sent to the gated apply screen
    // unless the job applies offsite. Otherwise the card shows processing while the apply flow
    // runs: success removes the card, and failure only clears processing.
    private fun onJobApply(
        jobCardItem: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        skipTracking: Boolean = false,
    ) {
        findJob(jobCardItem.jobId)?.let {
            if (!skipTracking) {
                trackApplyClick(it, jobContextAnalytics)
            }
            launch {
                if (appModeInteractor.isGuestMode() && !it.isOffsiteApply) {
                    navigationEvents.postValue(LaunchIntentCommand(GatedApply(it.id)))
                    return@launch
                }
                jobCardItem.setProcessing(true)
                startApplyFlow(
                    it,
                    jobContextAnalytics,
                    { removeJobCard(jobCardItem) },
                    { onApplyFailed(jobCardItem) },
                )
            }
        }
    }

    // The click is tracked first, then navigation carries the job, the current UTM tags and the
    // card's analytics.
    private fun onJobClicked(jobCardItem: JobCardItem, jobContextAnalytics: JobContextAnalytics) {
        trackJobClick(jobCardItem, jobContextAnalytics, queryJobOpenedAutomatically)
        val job = findJob(jobCardItem.jobId)
        if (job != null) {
            navigationEvents.value = AdPlacement(job, initialSessionUtmTagsToTrack, jobContextAnalytics)
        }
    }

    // These id-based entry points act through the card's own callbacks, so they follow the same
    // paths as a tap on the card.
    fun onApplyToJob(jobId: JobId): Unit? = findJobCard(jobId)?.clickApply()

    fun passJob(jobId: JobId): Unit? = findJobCard(jobId)?.clickDislike()

    fun onLikeJob(jobId: JobId, onFinished: () -> Unit): Unit? = findJobCard(jobId)?.saveWithCallback(onFinished)

    override fun showErrorMessage(message: Message) {
        messages.value = message
    }

    // hasMoreResults is checked inside the coroutine, so it reflects the last page that completed
    // before the coroutine runs.
    fun onLoadMore() {
        launch {
            if (hasMoreResults) {
                searchJobs()
            }
        }
    }

    // Query searches prefill the search screen with the provider's current query, location name
    // and location.
    fun onEditSearchClicked() {
        navigationEvents.value = NavigateSearchCommand(
            if (isCompanySearch) {
                null
            } else {
                SearchInput(jobSearchProvider.query, jobSearchProvider.location?.name, jobSearchProvider.location)
            }
        )
    }

    fun onInitialSessionUtmTagsTracked() {
        initialSessionUtmTagsToTrack = null
    }

    // Applied jobs are removed before statuses are refreshed, so removed cards are not refreshed.
    fun onResumed() {
        launch {
            removeAppliedJobs()
            refreshSavedStatuses()
        }
    }

    // The generation is bumped and the lists are cleared before launching, so any page still
    // loading is dropped. The new configuration takes only the latest saved search's query and
    // location with default filters, both null when there is no history. onFinished runs whether
    // the load succeeds, fails or is discarded.
    fun onUserReturnedFromAuthenticationFlow(jobIdToInclude: JobId?, onFinished: () -> Unit) {
        searchGeneration++
        clearResults()
        launch {
            val recentSearch = getMostRecentSearch()
            val configuration = SearchConfiguration(
                keyword = recentSearch?.query,
                location = recentSearch?.location,
                distanceFilter = defaultFilters(),
            )
            jobSearchProvider.applySearchConfiguration(configuration)
            searchJobs(onFinished)
        }
    }

    // Only the cleared field is reset to its default before saving. The repository's new value
    // then flows through filters into onFiltersChanged, which starts a fresh search.
    fun onFilterChipCleared(filter: FilterChip) {
        when (filter) {
            is FilterChip.DatePosted -> filtersRepository.saveFilters(filters.value.copy(datePosted = defaultFilters().datePosted))
            is FilterChip.Distance -> filtersRepository.saveFilters(filters.value.copy(distance = defaultFilters().distance))
            is FilterChip.JobTypes -> filtersRepository.saveFilters(filters.value.copy(jobTypes = defaultFilters().jobTypes))
            is FilterChip.Sort -> filtersRepository.saveFilters(filters.value.copy(quickApply = defaultFilters().quickApply))
            is FilterChip.Remote -> filtersRepository.saveFilters(filters.value.copy(remote = defaultFilters().remote))
        }
    }

    fun onBackClicked() {
        navigationEvents.value = FinishCommand
    }

    fun onNewSearchClicked() {
        // A null input opens the search screen without prefilled values.
        navigationEvents.value = NavigateSearchCommand(null)
    }

    // Continues with the CLICK action and skipTracking set, so no second apply-click event is
    // posted.
    fun onContinueApply(jobId: JobId) {
        val jobCardItem = findJobCard(jobId)
        if (jobCardItem != null) {
            onJobApply(jobCardItem, jobCardItem.jobContextAnalyticsFactory(ApplyAction.CLICK), true)
        }
    }

    // Orders jobs by rank, highest first.
    object RankComparator : Comparator<RankedJob> {
        /**
         * Swapping the arguments reverses the natural order; for example, ranks 3 and 7 sort with
         * 7 first.
         */
        override fun compare(o1: RankedJob, o2: RankedJob): Int {
            return compareValues(o2.rank, o1.rank)
        }
    }

    // Card like taps route to onLikeClicked.
    private val likeClickAdapter: JobCardLikeListener = ::onLikeClicked

    private val dislikeClickAdapter: JobCardDislikeListener = ::onDislikeClicked

    // Card body taps route to onJobClicked; the handler has the same shape as the dislike handler,
    // taking a card and its analytics.
    private val jobDetailsClickAdapter: JobCardDislikeListener = ::onJobClicked

    // Each collect wraps the downstream collector, emitting one SearchParamsItem per filters
    // value.
    inner class SearchParamsFlow(private val source: Flow<SearchFilters>) : Flow<SearchParamsItem> {
        public override suspend fun collect(collector: FlowCollector<SearchParamsItem>) {
            source.collect(SearchParamsCollector(collector))
        }
    }

    inner class SearchParamsCollector(private val collector: FlowCollector<SearchParamsItem>) : FlowCollector<SearchFilters> {
        public override suspend fun emit(value: SearchFilters) {
            // The query is read from the search provider on every emission rather than captured
            // once, so each item carries the current query.
            val query = jobSearchProvider.query
            // The flag is true only when the search's location is something other than
            // NoneProvided.
            val filters = buildFilterChips(value, searchType.locationType() != JobSearchLocationType.NoneProvided)
            val searchConfig = SearchParamsItem(query = query, filters = filters)
            collector.emit(searchConfig)
        }
    }

    // Each collect maps every filters value to whether it differs from the current defaults.
    inner class FilterChangedFlow(private val source: Flow<SearchFilters>) : Flow<Boolean> {
        public override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(FilterChangedCollector(collector))
        }
    }

    inner class FilterChangedCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<SearchFilters> {
        public override suspend fun emit(value: SearchFilters) {
            // This uses equals against the default filters and emits on every upstream value,
            // including repeats of the same result.
            val hasChanged = (value != defaultFilters())
            collector.emit(hasChanged)
        }
    }

    // Whether the filters differ from the defaults, for the toolbar's filter button.
    fun areFiltersSet(): Flow<Boolean> = FilterChangedFlow(filters)

    // Runs searchJobs without clearing results or bumping searchGeneration, so its page is
    // appended to the current list.
    private fun refreshSearchJobs() {
        viewModelScope.launch {
            searchJobs()
        }
    }

    // Marks the card processing while completeApply runs. Completion clears processing and removes
    // the card, while an error clears processing and shows a generic message.
    fun onMarkAsApplied(jobCardItem: JobCardItem, job: Job) {
        viewModelScope.launch {
            jobCardItem.setProcessing(true)
            completeApply(job = job,
                onCompleted = {
                    jobCardItem.setProcessing(false)
                    removeJobCard(jobCardItem)
                },
                onError = {
                    jobCardItem.setProcessing(false)
                    showErrorMessage(Message.map(StringRes.genericError))
                })
        }
    }

    companion object {
        /**
         * The screen name for the search results screen, exposed on the companion.
         */
        val screenName = AppScreenName.SEARCH_RESULTS

        /**
         * The feature-flag key checked on every filters value to decide whether filter chips are
         * enabled.
         */
        private const val FILTER_CHIPS_FLAG = "filter_chips"
    }
}
