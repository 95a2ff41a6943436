package com.zenderex.app.presentation.searchresults

import com.zenderex.app.presentation.searchresults.SearchResultsArgs as SearchType
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import applytracking.ApplyClickEvent
import arrow.core.Either
import arrow.core.raise.catch
import arrow.core.raise.either
import binding.setVisible
import clicktracking.JobClickEvents
import com.alsatro.design.compose.components.CompanyAvatar
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.apply.usecase.CompleteApplyUseCase
import com.zenderex.app.data.AvatarRepository
import com.zenderex.app.data.network.next.SalaryFormatter
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.errors.DataSourceError
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.dislikedjobs.DislikeJobError
import com.zenderex.app.domain.job.dislikedjobs.DislikedJobsInteractor
import com.zenderex.app.domain.job.likedjobs.LikeJobError
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.jobsearch.JobSearchInteractor
import com.zenderex.app.domain.jobsearch.JobSearchProvider
import com.zenderex.app.domain.jobsearch.JobSearchResult
import com.zenderex.app.domain.jobsearch.SearchConfiguration
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.filters.domain.DistanceUnitResolver
import com.zenderex.app.filters.domain.SearchFilters
import com.zenderex.app.gatedcontent.presentation.GatedApply
import com.zenderex.app.gatedcontent.presentation.GatedDislike
import com.zenderex.app.gatedcontent.presentation.GatedLike
import com.zenderex.app.jobs.domain.JobsInteractor
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.presentation.search.JobSearchLocationType
import com.zenderex.app.presentation.search.SearchInput
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogs
import com.zenderex.app.svx.apply.JobApplyViewModel
import common.SingleLiveEvent
import common.TimeStringFormatter
import delegates.mutable
import experiments.ExperimentsInteractor
import filterchips.FilterChip
import filterstorage.FiltersRepository
import impressiontracking.JobImpression
import impressiontracking.SearchImpressionsEvent
import jobanalytics.JobPageInfo
import jobcards.JobCardItem
import jobmodel.Job
import logging.Logger
import messages.ErrorMapper as Message
import recentsearches.RecentSearch
import resources.R
import results.Outcome
import strings.StringsProvider
import time.CurrentTimeProvider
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
import ranking.RankedJob
import com.zenderex.app.presentation.shared.joblist.JobCardDislikeListener
import com.zenderex.app.presentation.shared.joblist.JobCardLikeListener
import resources.StringRes
import kotlinx.coroutines.flow.FlowCollector
import errors.ErrorMapper
import java.util.Comparator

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
    val navigationEvents = SingleLiveEvent<Any>()

    val messages = SingleLiveEvent<Message>()

    val title = ObservableField<CharSequence>()

    val resultsVisibility = NonNullObservableField(Visibility.Visible)

    val emptyStateVisibility = NonNullObservableField(Visibility.Gone)

    // Holds view items of mixed types, so lookups filter for JobCardItem.
    val jobCards = ObservableArrayList<Any>()

    // Parallel to the job cards. It supplies the Job behind each card for clicks, applies and
    // analytics.
    private val jobs = mutableListOf<Job>()

    private val jobSearchProvider = JobSearchProvider(
        jobSearchInteractor,
        CurrentTimeProvider.system(),
        distanceUnitResolver,
    )

    private val isCompanySearch = searchType is SearchType.Company
    private val queryJobHandled = AtomicBoolean(false)

    // Only query searches carry UTM tags.
    private var initialSessionUtmTagsToTrack: UtmTags? by Delegates.mutable(
        when (searchType) {
            is SearchType.Query -> searchType.utmTags
            is SearchType.Company -> null
        }
    )
    // Built once from the constructor's search type. onFiltersChanged layers new filters on this
    // value, not on the provider's current configuration.
    private val searchConfiguration: SearchConfiguration? by Delegates.mutable(createSearchConfiguration(searchType))

    private var hasMoreResults = false

    // Set when the job the search was started from is opened without a user click.
    private var queryJobOpenedAutomatically = false

    // Runs before the filters property below is initialized, so refresh() is requested before
    // getFilters() is first collected. Only query searches are saved as recent searches.
    init {
        filtersRepository.refresh()
        saveJobSearch(searchType)
    }

    // Filter changes drive the whole search: each new value clears the list and loads the first
    // page again. The upstream is collected only while filtersState or filterChips has a
    // subscriber, and stops 5 s after the last one leaves. The initial value is defaultFilters()
    // until the repository emits.
    private val filters: StateFlow<SearchFilters> = filtersRepository.getFilters()
        .onEach { onFiltersChanged(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), defaultFilters())

    val filtersState: StateFlow<FiltersState> = filters
        .map {
            FiltersState(
                experimentsInteractor.isFilterChipsEnabled(),
                buildFilterChips(it, searchType.locationType() != JobSearchLocationType.NoneProvided)
            )
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            FiltersState(
                experimentsInteractor.isFilterChipsEnabled(),
                buildFilterChips(filters.value, searchType.locationType() != JobSearchLocationType.NoneProvided)
            )
        )

    val filterChips: Flow<List<FilterChip>> = filters
        .map { buildFilterChips(it, searchType.locationType() != JobSearchLocationType.NoneProvided) }

    private fun onLikeClicked(
        jobCardItem: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        onFinished: () -> Unit,
    ) {
        launch {
            // When the job is not found, no loading is shown and onFinished is never called.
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

    private fun onMarkAsApplied(job: Job, jobCardItem: JobCardItem) {
        viewModelScope.launch {
            appJobInteractor.markAsApplied(job)
            removeJobCard(jobCardItem)
        }
    }

    // Opens the job the search was started from, once, if it is the first result.
    private fun openQueryJob() {
        if (isCompanySearch) {
            return
        }
        // This cast cannot fail, because company searches have already returned above.
        val jobId = (searchType as SearchType.Query).jobId
        // getAndSet makes this fire at most once, on the first page loaded. If the query job is
        // not the first card of that page, later pages never open it.
        if (!queryJobHandled.getAndSet(true)) {
            val jobCardItem = findFirstJobCardIfMatches(jobId)
            if (jobCardItem != null) {
                // Must be set before performClick, because the click handler reads it when
                // tracking the click.
                queryJobOpenedAutomatically = true
                jobCardItem.performClick()
            }
        }
    }

    private fun findJob(jobId: JobId): Job? = jobs.firstOrNull { it.jobId == jobId }

    private suspend fun refreshSavedStatuses() {
        jobCards.filterIsInstance<JobCardItem>().forEach { updateCardSavedStatus(it) }
    }

    private suspend fun removeAppliedJobs() {
        val appliedJobIds = appJobInteractor.getAppliedJobIds()
        val appliedJobCards = jobCards.filterIsInstance<JobCardItem>()
            .filter { appliedJobIds.contains(it.jobId) }
        appliedJobCards.forEach { removeJobCard(it) }
        // At most one push permission dialog per call. Its type follows the first removed card.
        appliedJobCards.firstOrNull()?.let { showPushPermissionDialog(it.isOffsiteApply) }
    }

    private fun removeJobCard(jobCardItem: JobCardItem) {
        jobCards.remove(jobCardItem)
        // jobs and jobCards are kept in step so findJob keeps working for the remaining cards.
        jobs.firstOrNull { it.jobId == jobCardItem.jobId }?.let { jobs.remove(it) }
        if (isEmpty()) {
            showEmptyState()
        } else {
            showResults()
        }
    }

    private fun stopCardLoading(jobCardItem: JobCardItem) {
        jobCardItem.isLoading = false
        val index = jobCards.indexOf(jobCardItem)
        if (index != -1) {
            // Writing the same instance back makes ObservableArrayList notify listeners, so the
            // cleared loading flag is redrawn.
            jobCards[index] = jobCardItem
        }
    }

    private fun saveJobSearch(searchType: SearchType) {
        launch {
            if (searchType is SearchType.Query) {
                jobSearchInteractor.saveSearch(searchType.query, searchType.location)
            }
        }
    }

    // For query searches, listOfNotNull leaves jobIdsToInclude empty when there is no jobId.
    private fun createSearchConfiguration(searchType: SearchType): SearchConfiguration = when (searchType) {
        is SearchType.Company -> SearchConfiguration(
            company = searchType.company,
            location = searchType.location,
            filters = defaultFilters(),
        )
        is SearchType.Query -> SearchConfiguration(
            searchType.query,
            null,
            searchType.location,
            listOfNotNull(searchType.jobId),
            defaultFilters(),
        )
    }

    internal suspend fun searchJobs(onFinished: () -> Unit = {}) {
        try {
            loadingVisibility.setVisible(true)
            val result = jobSearchProvider.loadNextPage()
            val jobCardItems = mapJobToViewItem(result)
            jobCards.addAll(jobCardItems)
            jobs.addAll(result.jobs)
            // Must run after jobs.addAll, because the simulated click goes through onJobClicked,
            // which looks the job up in jobs.
            openQueryJob()
            if (isEmpty()) {
                showEmptyState()
            } else {
                showResults()
                // The total comes from the first job's metadata. It is 0 when the page is empty or
                // the metadata is absent.
                val totalResults = result.jobs.firstOrNull()?.searchMetadata?.pagination?.totalResults ?: 0
                trackImpressions(jobCardItems, totalResults)
            }
            // Updated even when the search returned nothing.
            updateTitle()
            hasMoreResults = result.hasMore
            loadingVisibility.setVisible(false)
        } catch (e: DataSourceError) {
            Logger.failure(e)
            showErrorMessage(Message.map(R.string.generic_error))
        } catch (e: Exception) {
            Logger.exception(e)
            showErrorMessage(Message(R.string.generic_error, R.string.retry) { launch { searchJobs() } })
            loadingVisibility.setVisible(false)
        }
        // Runs on success and on both failure paths.
        onFinished()
    }

    private suspend fun dislikeJob(jobCardItem: JobCardItem, job: Job, jobContextAnalytics: JobContextAnalytics) {
        val result = either<DislikeJobError, Unit> {
            with(dislikedInteractor) { dislike(job, jobContextAnalytics) }
        }
        if (result.isRight()) {
            updateCardSavedStatus(jobCardItem)
        }
        if (result is Either.Left) {
            onDislikeError(jobCardItem, result.value)
        }
    }

    private fun findJobCard(jobId: JobId): JobCardItem? =
        jobCards.filterIsInstance<JobCardItem>().firstOrNull { it.jobId == jobId }

    private fun clearResults() {
        jobCards.clear()
        jobs.clear()
    }

    private fun indexOfJobCard(jobCardItem: JobCardItem): Int =
        jobCards.filterIsInstance<JobCardItem>().indexOf(jobCardItem)

    private fun updateTitle() {
        val query = jobSearchProvider.query
        val location = jobSearchProvider.location?.displayName ?: ""
        val companyName = jobSearchProvider.companyName
        // Falls back to a generic title only when both query and location are blank. A company
        // name alone is not enough.
        val text: CharSequence = if (query.isBlank() && location.isBlank()) {
            if (isCompanySearch) stringsProvider.companyJobsTitle(companyName) else stringsProvider.allJobsTitle()
        } else {
            // Uses joinToString's default ", " separator. For example, "Nurse" and "Austin" give
            // "Nurse, Austin".
            listOf(query, location, companyName).filter { it.isNotBlank() }.joinToString()
        }
        title.set(text)
    }

    private fun showEmptyState() {
        emptyStateVisibility.set(Visibility.Visible)
        resultsVisibility.set(Visibility.Gone)
    }

    private fun defaultFilters(): SearchFilters {
        val unit = distanceUnitResolver.unit()
        return SearchFilters.defaults(unit)
    }

    private fun showPushPermissionDialog(isOffsiteApply: Boolean) {
        val dialog = if (isOffsiteApply) PushPermissionDialogs.offsiteApply() else PushPermissionDialogs.inAppApply()
        navigationEvents.value = ShowPushPermissionDialog(dialog)
    }

    // A null jobId never matches a card.
    private fun findFirstJobCardIfMatches(jobId: JobId?): JobCardItem? {
        val firstJobCard = jobCards.filterIsInstance<JobCardItem>().firstOrNull()
        if (firstJobCard != null && firstJobCard.jobId == jobId) {
            return firstJobCard
        }
        return null
    }

    private suspend fun Job.toJobCardItem(
        getJobContextAnalytics: (ApplyAction?) -> JobContextAnalytics,
    ): JobCardItem {
        val title = posting.title
        val id = jobId
        val style = JobCardStyles.searchResults()
        // first() takes a snapshot. The card does not follow later status changes until
        // updateCardSavedStatus reads the status again.
        val savedStatus = jobStatusInteractor.observeSavedStatus(jobId).first()
        val applyStatus = jobStatusInteractor.observeApplyStatus(jobId, isApplied).first()
        return JobCardItem(
            title,
            id,
            style,
            savedStatus,
            applyStatus,
            company.name,
            stringsProvider.formatEmploymentTypes(posting.employmentTypes.map { it.toString() }),
            posting.location,
            posting.tags.joinToString { it.name },
            salaryFormatter.format(posting.salary) ?: "",
            isFeatured,
            isApplied,
            false,
            appJobInteractor.isOffsiteApply(apply.type, "Job ID: $jobId"),
            posting.isEasyApply,
            { action -> getJobContextAnalytics(action) },
            companyAvatar = CompanyAvatar(company.logoUrl, company.name),
            isLoading = false,
            isExpanded = false,
            applyLabel = apply.label ?: "",
            postedTime = timeStringFormatter.format(dates.posted, "Job ID: $jobId"),
            onClick = ::onJobClicked,
            onApply = { viewItem, jobContextAnalytics -> onJobApply(viewItem, jobContextAnalytics) },
            onLike = ::onLikeClicked,
            onDislike = ::onDislikeClicked,
            onMarkAsApplied = { viewItem -> onMarkAsApplied(this, viewItem) },
        )
    }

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

    // A failed read is treated as having no recent search.
    private suspend fun getMostRecentSearch(): RecentSearch? =
        when (val result = jobSearchInteractor.getRecentSearches()) {
            is Outcome.Success -> result.value.firstOrNull()
            is Outcome.Failure -> null
        }

    private fun trackImpressions(jobCardItems: List<JobCardItem>, totalResults: Int) {
        // Cards whose job is missing are dropped. An empty result posts no event.
        val impressions = jobCardItems.mapNotNull { jobCardItem ->
            findJob(jobCardItem.jobId)?.let { it to jobCardItem.jobContextAnalytics(null) }
        }
        if (impressions.isNotEmpty()) {
            val event = SearchImpressionsEvent(impressions.map { JobImpression(it) }, totalResults)
            analyticsEventBus.post(event)
        }
    }

    private fun trackApplyClick(job: Job, jobContextAnalytics: JobContextAnalytics) {
        val source = JobServiceSource.SVX
        // UTM tags are attached until onInitialSessionUtmTagsTracked clears them. Company searches
        // start without any.
        val event = ApplyClickEvent.create(job, jobContextAnalytics, initialSessionUtmTagsToTrack, source)
        analyticsEventBus.post(event)
    }

    private fun trackJobClick(
        jobCardItem: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        isAutomatic: Boolean,
    ) {
        // The position counts only JobCardItem entries and ignores other item types in jobCards.
        val position = indexOfJobCard(jobCardItem)
        val job = findJob(jobCardItem.jobId)
        if (job != null) {
            val event = JobClickEvents.create(position, job, jobContextAnalytics, isAutomatic)
            analyticsEventBus.post(event)
        } else {
            Logger.warning("Could not track job click event: job is null")
        }
    }

    private suspend fun unDislikeJob(jobCardItem: JobCardItem, job: Job) {
        val result = either<DislikeJobError, Unit> {
            with(dislikedInteractor) { undislike(job.jobId) }
        }
        if (result.isRight()) {
            updateCardSavedStatus(jobCardItem)
        }
        if (result is Either.Left) {
            onDislikeError(jobCardItem, result.value)
        }
    }

    private suspend fun unLikeJob(jobCardItem: JobCardItem, job: Job, jobContextAnalytics: JobContextAnalytics) {
        val result = either<LikeJobError, Unit> {
            with(likedInteractor) { unlike(job, jobContextAnalytics) }
        }
        if (result.isRight()) {
            updateCardSavedStatus(jobCardItem)
        }
        if (result is Either.Left) {
            onLikeError(jobCardItem, result.value)
        }
    }

    private fun onDislikeError(jobCardItem: JobCardItem, error: DislikeJobError) {
        when (error) {
            is DislikeJobError.NotAuthenticated -> {
                stopCardLoading(jobCardItem)
                navigationEvents.value = ShowGatedContent(GatedDislike(jobCardItem.jobId))
            }
            is DislikeJobError.Failure -> {
                stopCardLoading(jobCardItem)
                Logger.error("Error while disliking job on search results: $error")
                showErrorMessage(Message.map(R.string.generic_error))
            }
        }
    }

    private suspend fun updateCardSavedStatus(jobCardItem: JobCardItem) {
        val result = either<String, Unit> {
            catch({
                val savedStatus = jobStatusInteractor.observeSavedStatus(jobCardItem.jobId).first()
                if (savedStatus != jobCardItem.savedStatus) {
                    // If the card is no longer in the list, indexOf gives -1 and the assignment
                    // throws. The catch below turns that into the logged warning and the generic
                    // message.
                    val index = jobCards.indexOf(jobCardItem)
                    // Replaces the item with a copy so the observable list reports a change. The
                    // copy also clears the loading flag.
                    jobCards[index] = jobCardItem.copy(savedStatus = savedStatus, isLoading = false)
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

    private fun onLikeError(jobCardItem: JobCardItem, error: LikeJobError) {
        when (error) {
            is LikeJobError.NotAuthenticated -> {
                stopCardLoading(jobCardItem)
                navigationEvents.value = ShowGatedContent(GatedLike(jobCardItem.jobId))
            }
            is LikeJobError.Failure -> {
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

    private suspend fun likeJob(jobCardItem: JobCardItem, job: Job, jobContextAnalytics: JobContextAnalytics) {
        val result = either<LikeJobError, Unit> {
            with(likedInteractor) { like(job, jobContextAnalytics) }
        }
        if (result.isRight()) {
            updateCardSavedStatus(jobCardItem)
        }
        if (result is Either.Left) {
            onLikeError(jobCardItem, result.value)
        }
    }

    // Sorting is stable, so active chips move to the front and each group keeps this order. For
    // example, with only datePosted changed, the result is DatePosted, Sort, Remote, JobTypes,
    // Distance.
    private fun buildFilterChips(filters: SearchFilters, isLocationProvided: Boolean): List<FilterChip> =
        buildList {
            add(FilterChip.Sort(filters.sort))
            add(FilterChip.Remote(filters.remote))
            // A chip is active when its value differs from the defaults for the current distance
            // unit.
            add(FilterChip.JobTypes(filters.jobTypes != defaultFilters().jobTypes, filters.jobTypes))
            add(FilterChip.DatePosted(filters.datePosted != defaultFilters().datePosted, filters.datePosted))
            if (isLocationProvided) {
                // The distance chip is offered only when the search has a location.
                add(FilterChip.Distance(filters.distance != defaultFilters().distance, filters.distance))
            }
        }.sortedByDescending { it.isActive }

    private suspend fun mapJobToViewItem(result: JobSearchResult): List<JobCardItem> =
        result.jobs.mapIndexed { index, job ->
            val position = jobCards.size + index
            val pagination = job.searchMetadata?.pagination
            // Missing pagination metadata is reported as total 0 and page 0.
            val jobPageInfo = JobPageInfo(position, pagination?.totalResults ?: 0, pagination?.page ?: 0)
            job.toJobCardItem(analyticsFactory(jobPageInfo))
        }

    private fun onApplyFailed(jobCardItem: JobCardItem) {
        stopCardLoading(jobCardItem)
    }

    private fun onDislikeClicked(jobCardItem: JobCardItem, jobContextAnalytics: JobContextAnalytics) {
        launch {
            loadingVisibility.setVisible(true)
            val job = findJob(jobCardItem.jobId) ?: return@launch
            jobCardItem.isLoading = true
            if (!jobCardItem.isDisliked) {
                dislikeJob(jobCardItem, job, jobContextAnalytics)
            } else {
                unDislikeJob(jobCardItem, job)
            }
            loadingVisibility.setVisible(false)
        }
    }

    private fun onFiltersChanged(filters: SearchFilters) {
        // A null configuration falls back to a filters-only search.
        val configuration = searchConfiguration?.copy(filters = filters)
            ?: SearchConfiguration(filters = filters)
        jobSearchProvider.updateConfiguration(configuration)
        launch {
            // Clearing inside the coroutine keeps old results out of the first page for the new
            // filters.
            clearResults()
            searchJobs()
        }
    }

    private fun onJobApply(
        jobCardItem: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        skipTracking: Boolean = false,
    ) {
        findJob(jobCardItem.jobId)?.let {
            // onContinueApply passes true, so resuming an apply after the gate does not post a
            // second apply click.
            if (!skipTracking) {
                trackApplyClick(it, jobContextAnalytics)
            }
            launch {
                // The apply click is already tracked when guests are stopped here.
                if (appModeInteractor.isGuestMode() && !it.allowsGuestApply) {
                    navigationEvents.postValue(ShowGatedContent(GatedApply(it.jobId)))
                    return@launch
                }
                jobCardItem.isLoading = true
                // On success the card is removed. On failure only its loading state is cleared.
                startApply(
                    it,
                    jobContextAnalytics,
                    { removeJobCard(jobCardItem) },
                    { onApplyFailed(jobCardItem) },
                )
            }
        }
    }

    private fun onJobClicked(jobCardItem: JobCardItem, jobContextAnalytics: JobContextAnalytics) {
        trackJobClick(jobCardItem, jobContextAnalytics, queryJobOpenedAutomatically)
        val job = findJob(jobCardItem.jobId)
        if (job != null) {
            navigationEvents.value = OpenJobDetails(job, initialSessionUtmTagsToTrack, jobContextAnalytics)
        }
    }

    // Returns null when no card has this id.
    fun onApplyToJob(jobId: JobId): Unit? = findJobCard(jobId)?.performApply()

    // Returns null, and onFinished is never called, when no card has this id.
    fun onLikeJob(jobId: JobId, onFinished: () -> Unit): Unit? = findJobCard(jobId)?.performLike(onFinished)

    override fun showErrorMessage(message: Message) {
        messages.value = message
    }

    fun onLoadMore() {
        launch {
            // False until the first page loads, so calls made before then do nothing.
            if (hasMoreResults) {
                searchJobs()
            }
        }
    }

    fun onEditSearchClicked() {
        navigationEvents.value = OpenSearch(
            if (isCompanySearch) {
                null
            } else {
                SearchInput(jobSearchProvider.query, jobSearchProvider.location, jobSearchProvider.companyName)
            }
        )
    }

    fun onInitialSessionUtmTagsTracked() {
        initialSessionUtmTagsToTrack = null
    }

    fun onResumed() {
        // Applied jobs are removed first, so the saved-status refresh touches only the cards that
        // remain.
        launch {
            removeAppliedJobs()
            refreshSavedStatuses()
        }
    }

    fun onUserReturnedFromAuthenticationFlow(jobIdToInclude: JobId?, onFinished: () -> Unit) {
        // Results are cleared at once. The new search reuses the most recent saved search with
        // default filters. If recent searches cannot be read, query and location are null.
        clearResults()
        launch {
            val recentSearch = getMostRecentSearch()
            val configuration = SearchConfiguration(
                query = recentSearch?.query,
                location = recentSearch?.location,
                jobIdsToInclude = listOfNotNull(jobIdToInclude),
                filters = defaultFilters(),
            )
            jobSearchProvider.updateConfiguration(configuration)
            searchJobs(onFinished)
        }
    }

    fun onFilterChipCleared(filter: FilterChip) {
        when (filter) {
            is FilterChip.DatePosted -> filtersRepository.resetDatePosted()
            is FilterChip.Distance -> filtersRepository.resetDistance()
            is FilterChip.JobTypes -> filtersRepository.resetJobTypes()
            is FilterChip.Sort -> filtersRepository.resetSort()
            is FilterChip.Remote -> filtersRepository.resetRemote()
        }
    }

    fun onBackClicked() {
        navigationEvents.value = NavigateBack
    }

    fun onNewSearchClicked() {
        navigationEvents.value = OpenSearch(null)
    }

    fun onContinueApply(jobId: JobId) {
        val jobCardItem = findJobCard(jobId)
        if (jobCardItem != null) {
            onJobApply(jobCardItem, jobCardItem.jobContextAnalytics(ApplyAction.CLICK), true)
        }
    }

    // Orders jobs by rank, highest first.
    object RankComparator : Comparator<RankedJob> {
        override fun compare(o1: RankedJob, o2: RankedJob): Int {
            // Passing o2 before o1 reverses the natural order, so higher ranks sort first; equal
            // ranks compare as 0.
            return compareValues(o2.rank, o1.rank)
        }
    }

    private val likeClickAdapter = JobCardLikeListener(::onLikeClicked)

    private val dislikeClickAdapter = JobCardDislikeListener(::onDislikeClicked)

    private val jobDetailsClickAdapter = JobCardDislikeListener(::onJobDetailsClicked)

    inner class SearchParamsFlow(private val source: Flow<SearchFilters>) : Flow<NotificationViewItem> {
        public override suspend fun collect(collector: FlowCollector<NotificationViewItem>) {
            source.collect(SearchParamsCollector(collector))
        }
    }

    inner class SearchParamsCollector(private val collector: FlowCollector<NotificationViewItem>) : FlowCollector<SearchFilters> {
        public override suspend fun emit(value: SearchFilters) {
            // The query is read from searchState on every emission rather than captured once, so
            // each item carries the current query.
            val query = searchState.query
            // The flag is true only when the current location resolves to something other than
            // NoneProvided.
            val filters = buildSearchState(value, jobSearchLocationTypeOf(searchLocation) != JobSearchLocationType.NoneProvided)
            val searchConfig = NotificationViewItem(query = query, filters = filters)
            collector.emit(searchConfig)
        }
    }

    inner class FilterChangedFlow(private val source: Flow<SearchFilters>) : Flow<Boolean> {
        public override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(FilterChangedCollector(collector))
        }
    }

    inner class FilterChangedCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<SearchFilters> {
        public override suspend fun emit(value: SearchFilters) {
            // This uses equals against baselineFilters and emits on every upstream value,
            // including repeats of the same result.
            val hasChanged = (value != baselineFilters)
            collector.emit(hasChanged)
        }
    }

    private fun refreshSearchJobs() {
        viewModelScope.launch {
            searchJobs()
        }
    }

    fun onMarkAsApplied(jobCardItem: JobCardItem, job: Job) {
        viewModelScope.launch {
            // Set the applying state before the call; both callbacks clear it, so it is reset
            // whether the apply succeeds or fails.
            jobCardItem.setApplying(true)
            completeApply(job = job,
                onSuccess = {
                    jobCardItem.setApplying(false)
                    removeAppliedJob(jobCardItem)
                },
                onFailure = {
                    jobCardItem.setApplying(false)
                    showSnackbar(ErrorMapper.toMessage(StringRes.genericError))
                })
        }
    }

    companion object {
        val screenName = AppScreenName.SEARCH_RESULTS
    }
}
