package com.zenderex.app.presentation.jobstab.recommended

import common.TimeStringFormatter as SessionStore
import livedata.SingleLiveEvent
import com.zenderex.app.analytics.events.jobs.jobfeed.JobFeedCardClickedEvent as JobClickedEvent
import model.ExperienceItem
import featureflags.JobsParamFeatureFlags
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import jobmodel.Job
import com.zenderex.app.domain.jobsearch.AdPlacementConfig as SearchProviderConfig
import com.zenderex.app.domain.jobsearch.AdPlacementLocation
import com.zenderex.app.domain.jobsearch.AdPlacementType
import strings.StringsProvider
import androidx.databinding.ObservableArrayList
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.usecase.CompleteApplyUseCase
import com.zenderex.app.data.ProfileAvatarRepository
import com.zenderex.app.data.network.next.BaseUrlProvider
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.dislikedjobs.DislikedInteractor
import com.zenderex.app.domain.job.likedjobs.LikedJobsInteractor
import com.zenderex.app.domain.jobsearch.JobSearchInteractor
import com.zenderex.app.domain.jobsearch.JobSearchProvider
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.domain.location.formatAddress as toDisplayName
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.filters.domain.DistanceFilter2
import com.zenderex.app.filters.domain.DistanceUnitResolver
import com.zenderex.app.jobs.domain.JobsDomainRepository
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.svx.apply.JobApplyViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.Job as u0_2
import arrow.core.raise.either
import com.zenderex.app.data.network.next.profileservice.RecommendationsResponse
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.PageSource
import com.zenderex.app.analytics.events.jobs.impression.JobFeedPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.JobSearchPageImpressionEvent
import com.zenderex.app.analytics.events.jobs.impression.JobImpression
import com.zenderex.app.analytics.events.jobs.JobViewEvent as JobEvent
import result.Result as Outcome
import com.lorsalin.jobr.R.string as StringRes
import messages.ErrorMapper as UiMessage
import arrow.core.raise.catch
import kotlinx.coroutines.flow.first
import logging.Logger
import messages.ErrorMapper as ErrorMsg
import androidx.lifecycle.viewModelScope
import com.zenderex.app.data.network.next.profileservice.Recommendation
import com.zenderex.app.domain.job.model.v2.JobId
import javax.inject.Inject
import kotlinx.coroutines.launch
import progress.ProgressHelper
import selection.SelectedJob
import com.alsatro.design.compose.components.DialogDefaults as CompanyLogo
import com.zenderex.app.data.network.next.profileservice.Recommendation as FilterSpecialCharsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import com.zenderex.app.domain.jobsearch.SearchConfiguration as JobSearchQuery
import jobmodel.NameValue as JobTag
import fc.CardConfig as RecommendationContext
import com.lorsalin.jobr.R.string as Strings
import com.alsatro.design.compose.components.DialogDefaults as CompanyAvatar
import com.zenderex.app.data.network.next.profileservice.RecommendationsResponse as GetJobRecommendationsResult
import com.zenderex.app.domain.job.model.ApplyType as ProfileJobItem
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.analytics.jobListPosition
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.filters.domain.SearchFilters
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import com.zenderex.app.data.network.next.SalaryFormatter
import com.zenderex.app.jobs.status.ActiveStatus
import com.zenderex.app.jobs.status.CloseProfileCommand
import com.zenderex.app.jobs.status.SavedStatus
import fc.JobCardLabelConfig
import recommendations.RecommendationsRequest as JobRecommendationsRequest
import messages.ErrorMapper as ShowErrorCommand
import messages.ErrorMapper

/**
 * Most collaborators go straight to JobApplyViewModel; the ones kept as properties here serve
 * recommendation paging, searches, saved and applied status, likes, dislikes and analytics.
 */
open class RecommendedJobsViewModel(
    jobsInteractor: JobsDomainRepository,
    private val likedInteractor: LikedJobsInteractor,
    private val dislikedInteractor: DislikedInteractor,
    private val appJobInteractor: AppJobInteractor,
    private val lookupInteractor: AppLookupInteractor,
    private val appModeInteractor: AppModeInteractor,
    private val jobSearchInteractor: JobSearchInteractor,
    rateAppShowInteractor: RateAppShowInteractor,
    private val stringsProvider: StringsProvider,
    private val analyticsEventBus: AnalyticsTracker,
    private val jobsParamFeatureFlags: JobsParamFeatureFlags,
    private val salaryFormatter: BaseUrlProvider,
    private val jobStatusInteractor: JobStatusInteractor,
    private val profileInteractor: ProfileInteractor,
    private val timeStringFormatter: SessionStore,
    private val distanceUnitResolver: DistanceUnitResolver,
    private val profileRepository: ProfileRepository,
    documentsInteractor: DocumentsInteractor,
    locationInteractor: LocationInteractor,
    avatarRepository: ProfileAvatarRepository,
    knockoutQuestionsInteractor: KnockoutQuestionsInteractor,
    completeApplyUseCase: CompleteApplyUseCase,
    coroutineDispatcher: CoroutineDispatcher,
) : JobApplyViewModel(
    jobsInteractor, appJobInteractor, profileInteractor, profileRepository,
    lookupInteractor, rateAppShowInteractor, stringsProvider, appModeInteractor,
    documentsInteractor, locationInteractor, avatarRepository,
    knockoutQuestionsInteractor, analyticsEventBus, completeApplyUseCase,
    coroutineDispatcher
) {


    private var mPage = 0
    private var mHasMoreResults = false
    private var mQuery: String? = null
    private var mNumLoadRequests = 0
    private var mJob: u0_2? = null
    // Set by getInitialFilters to the jobs parameters of the current feature flags; null when no
    // parameters apply to the current mode.
    private var jobItems: List<ProfileJobItem>? = null

    // Backs the public messages property; showErrorMessage writes every error and retry prompt
    // here.
    private val messageLiveData: SingleLiveEvent<ErrorMapper> = SingleLiveEvent()
    // Carries one-off screen commands read through getStatus: opening job details, scrolling after
    // a removal, the push permission dialog and the NavigateCommand from clearStatus.
    private val recentLocationsState = SingleLiveEvent<RecommendedJobsCommand>()

    private val jobs = ArrayList<Job>()
    private val mJobCarouselItems: ObservableArrayList<JobCardItem> = ObservableArrayList()
    private val experienceItems1 = ArrayList<ExperienceItem>()

    // Search source for every fallback loader. searchJobs only applies a new configuration when
    // its flag is true, so later batches continue from the configuration already set on this
    // provider.
    private val mJobSearchProvider: JobSearchProvider =
        JobSearchProvider(jobSearchInteractor, SearchProviderConfig(AdPlacementType.RECOMMENDED_JOBS, AdPlacementLocation.FEED_JOBS), distanceUnitResolver)

    private var mFirstRequestMade = true

    // Current step of the loader chain. It starts at recommendations and loadInitialJobs resets it
    // there. It stays put on LOAD or ERROR, so load-more and retry resume the same source, and it
    // becomes null after the last state loads nothing.
    private var loaderState: JobLoaderState? = JobLoaderState.RECOMMENDED_JOBS_STATE

    // The recommendation loader ignores the Boolean it is given; its paging is driven by pageIndex
    // alone.
    private val recommendedJobsLoaderRunner = JobsLoaderRunner {
        recommendedJobsLoaderAction()
    }
    private val recentSearchJobsLoaderRunner = JobsLoaderRunner { loadMore ->
        recentSearchJobsLoaderAction(loadMore)
    }
    private val recentJobTitleAndLocationJobsLoaderRunner = JobsLoaderRunner { loadMore ->
        recentJobTitleAndLocationJobsLoaderAction(loadMore)
    }
    private val recentProfileLocationJobsLoaderRunner = JobsLoaderRunner { loadMore ->
        recentProfileLocationJobsLoaderAction(loadMore)
    }
    // Insertion-ordered set (mutableSetOf gives a LinkedHashSet) of every job id shown by any
    // loader. A duplicate id keeps its first position, so indexOf gives the order of first
    // appearance. For example, recommendations A, B and C followed by search result D give D index
    // 3 and a size of 4.
    private val seenJobIds = mutableSetOf<JobId>()

    // Resolved once at construction; getInitialFilters builds the default search filters in this
    // unit.
    private val distanceUnit: DistanceFilter2.Unit = distanceUnitResolver.unit()

    private val jobSalaryFormatter = SalaryFormatter()

    // Gate for onLoadMore. updateLoadFlags sets it from the dispatcher's last result: true after
    // LOAD or ERROR, false after NOT_LOAD.
    private var hasMorePages: Boolean = false
    // Page number sent with the next recommendations request. getRecommendationsPage adds one per
    // successful page, and searchJobs adds the number of cards it appended.
    private var pageIndex: Int = 0
    // Coroutine of the initial load started in onCreated; onResumed joins it.
    private var loadJob: u0_2? = null


    // Backing list of the screen, handed out by getJobs. It is typed Any, so every reader filters
    // it down to JobCardItem, and as an ObservableArrayList each add, set and remove notifies its
    // bound views.
    private val jobCardItems = ObservableArrayList<Any>()
    // Every recommendation loaded so far; findRecommendedJob uses it to map a card's id back to
    // its job.
    private val recommendedJobs = ArrayList<Recommendation>()
    private val recommendations = ArrayList<FilterSpecialCharsUseCase>()
    // Jobs returned by searches. findFetchedJob looks them up, and removeJob prunes them together
    // with their cards.
    private val fetchedJobs = ArrayList<jobmodel.Job>()

    private var lastQuery: String? = null
    // Passed to each loader as its Boolean; true makes searchJobs apply a fresh search
    // configuration. resetToRecommended and a NOT_LOAD result set it true, while LOAD and ERROR
    // set it false.
    private var initialLoad: Boolean = false
    // Running count of recommendations received, kept apart from pageIndex.
    private var pageIndex2 = 0
    val messages: SingleLiveEvent<ErrorMapper> get() = messageLiveData
    // Runner that runLoader uses for the recent search state.
    private val jobsLoaderRunner = JobsLoaderRunner(::recentSearchJobsLoaderAction)

    // Builds a search location from the company location of the first item of
    // getMostRecentExperience. A missing location gives an empty name and country code, and null
    // comes back only when there is no experience.
    private suspend fun getMostRecentJobLocation(): SearchLocation? {
        return profileRepository.getMostRecentExperience().firstOrNull()?.let { item ->
            SearchLocation(
                item.company?.location?.toDisplayName() ?: "",
                item.company?.location?.countryCode ?: "",
                null,
                null
            )
        }
    }

    private fun sendJobClickedEvent(
        job: Job,
        analytics: JobContextAnalytics,
        position: Int,
        page: Int,
        isRecommended: Boolean,
        listName: JobListName
    ) {
        // The feed's click event carries the job, its list context and the list's name
        val event = JobClickedEvent.create(job, analytics, listName)
        analyticsEventBus.track(event)
    }

    // Job title of the first most recent experience, or null when there is none or it has no
    // title; a null here makes the title-and-location loader report NOT_LOAD.
    private suspend fun getMostRecentJobTitle(): String? {
        val result = profileRepository.getMostRecentExperience().firstOrNull()
        return result?.jobTitle
    }

    // Reports one impression batch for freshly added cards. isLoadMore picks the event and also
    // lets the lookup fall back to fetchedJobs, so recommendation cards resolve only through
    // recommendedJobs.
    private fun reportRecommendationImpressions(items: List<JobCardItem>, totalCount: Int, isLoadMore: Boolean) {
        // Items whose job can't be found (among the recommendations, or the searched jobs for a
        // search page) are dropped, but totalCount is passed on unchanged.
        val impressions = items.mapNotNull { item ->
            (findRecommendedJob(item.jobId) ?: findFetchedJob(isLoadMore, item.jobId))?.let { job ->
                job to item.createAnalytics()
            }
        }
        // A search batch is tracked even when no impression resolved, while a recommendation batch
        // with none sends nothing.
        if (isLoadMore) {
            sendPreviousSearchAnalytics(impressions, totalCount)
        } else {
            sendRecommendationAnalytics(impressions, totalCount)
        }
    }

    // Returns the newest saved search paired with false, or null paired with true after a failed
    // history read. The failure also shows the retry snackbar, and the caller turns the true flag
    // into ERROR, so the dispatcher stays on this state.
    private suspend fun getPreviousSearches() =
        when (val result = jobSearchInteractor.getJobSearchHistoryDescending()) {
            is Outcome.Success -> {
                Pair(result.value.firstOrNull(), false)
            }
            is Outcome.Failure -> {
                showGeneralErrorAndContinueLastJobLoaderStep()
                Pair(null, true)
            }
        }

    // Search impressions go out as one search page event together with the batch total.
    private fun sendPreviousSearchAnalytics(impressions: List<Pair<Job, JobContextAnalytics>>, totalShown: Int) {
        analyticsEventBus.track(JobSearchPageImpressionEvent(impressions.map { JobImpression(it) }, totalShown))
    }

    // On success the profile's city and region are formatted into a search location with its
    // country code, or an empty code when it is missing. On failure the retry snackbar is shown
    // and null ends this loader with ERROR.
    private suspend fun getProfileLocation(): SearchLocation? =
        when (val result = profileInteractor.getProfile()) {
            is Outcome.Success -> {
                val profile = result.value
                val formattedLocation = jobSearchInteractor.formatLocation(
                    profile.location?.city,
                    profile.location?.region
                )
                SearchLocation(formattedLocation, profile.location?.countryCode ?: "", null, null, null)
            }
            is Outcome.Failure -> {
                showGeneralErrorAndContinueLastJobLoaderStep()
                null
            }
        }

    private fun sendRecommendationAnalytics(impressions: List<Pair<Job, JobContextAnalytics>>, totalShown: Int) {
        if (!impressions.isEmpty()) {
            analyticsEventBus.track(JobFeedPageImpressionEvent(impressions.map { JobImpression(it) }, totalShown))
        }
    }

    // Fetches page pageIndex; on failure it returns null before the index moves, so a retry asks
    // for the same page again.
    private suspend fun getRecommendationsPage(): RecommendationsResponse? {
        // hasMore holds the flag's isEnabled value and becomes the request's isPersonalized; list
        // holds its jobs parameters, which are sent as the apply types.
        val (hasMore, list) = getFeedJobsParamFromFeatureFlag()
        val page = getJobRecommendationPage(
            pageIndex,
            profileJobItems = list,
            jobRecommendationEntity = hasMore,
            pageSource = PageSource.JOB_FEED,
            fetchNextPage = false
        ) ?: return null
        // updateLoadFlags overwrites this value once the dispatcher sees the loader's result.
        hasMorePages = !page.isLastPage
        pageIndex++
        return page
    }

    // Tracks a job view, tagging the source as SVX for jobs whose isServer flag is false and as
    // PROFILE otherwise.
    private fun trackJobEvent(job: Job, analytics: JobContextAnalytics) {
        val event = JobEvent.create(
            job,
            analytics,
            null,
            if (!job.flags.isServer) JobServiceSource.SVX else JobServiceSource.PROFILE
        )
        analyticsEventBus.track(event)
    }

    // either runs the like inside a raise scope. On success the card's saved status is refreshed
    // from JobStatusInteractor, and any raised error shows the like failure message.
    private suspend fun likeJob(item: JobCardItem, job: Job, analyticsPayload: JobContextAnalytics) {
        either { likedInteractor.likeJob(this, job, analyticsPayload) }
            .onRight { updateCardSavedStatus(item) }
            .onLeft { showErrorMessage(UiMessage.map(StringRes.likeJobFailed)) }
    }


    /**
     * Removes the job from the disliked jobs, then refreshes the card's saved status;
     * shows an error message on failure
     */
    private suspend fun unDislikeJob(card: JobCardItem, job: Job) {
        either { with(dislikedInteractor) { unDislikeJob(job.jobId) } }
            .onRight { updateCardSavedStatus(card) }
            .onLeft { showErrorMessage(ErrorMsg.map(StringRes.genericError)) }
    }


    /**
     * Removes the job from the liked jobs, then refreshes the card's saved status;
     * shows an error message on failure
     */
    private suspend fun unLikeJob(card: JobCardItem, job: Job, analytics: JobContextAnalytics) {
        either { likedInteractor.unLikeJob(this, job, analytics) }
            .onRight { updateCardSavedStatus(card) }
            .onLeft { showErrorMessage(ErrorMsg.map(StringRes.genericError)) }
    }

   // Helper fns

    /**
     * This helper method loads jobs from jobTitle and location based on the most recent values
     *
     * @return [Boolean] returns true if search was executed otherwise false
     */
    private suspend fun loadJobsFromMostRecentJobTitleAndLocation(
        shouldLoadAdditional: Boolean
    ): Boolean? {
        // Both values come from the same most recent experience. Without a title or an experience
        // this returns false, which moves the dispatcher on to the profile location state.
        val query = getMostRecentJobTitle()
        val location = getMostRecentJobLocation()
        if (location == null || query == null) return false
        return searchJobs(query, location, shouldLoadAdditional)
    }

    /**
     * This helper method loads jobs from search based on last selected job title and location
     *
     * @return [Boolean] returns true if search was executed, false if there is no previous
     * selection, null when the previous-search flag is set
     */
    private suspend fun loadJobsFromMostRecentSearch(shouldLoadAdditional: Boolean): Boolean? {
        val (previousSelections, takeFromPreviousSearch) = getPreviousSearches()

        // A failed history read has already shown the retry snackbar, so null ends the pass with
        // ERROR.
        if (takeFromPreviousSearch) return null

        // Reached only with a stored search, whose query and location seed the search; with none
        // the result is false and the chain moves on.
        if (takeFromPreviousSearch || previousSelections != null) {
            val query = previousSelections?.query
            val location = previousSelections?.location
            return searchJobs(query, location, shouldLoadAdditional)
        }

        return false
    }

    /**
     * Update the card's saved status
     */
    private suspend fun updateCardSavedStatus(card: JobCardItem) {
        // catch turns any exception from the status lookup or the list update into a raised
        // message. If the card is no longer in the list, indexOf gives -1 and the assignment
        // throws, which also ends in the logged generic error.
        either {
            catch({
                val status = jobStatusInteractor.savedStatus(card.jobId.value).first()
                // The card is replaced by a copy only when the status changed, so an unchanged
                // card triggers no list notification.
                if (status != card.savedStatus) {
                    val index = jobCardItems.indexOf(card)
                    jobCardItems[index] = card.copy(savedStatus = status)
                }
            }) {
                raise("Couldn't update savedStatus for an item in recommended jobs list: " + it)
            }
        }.onLeft {
            Logger.e(it)
            showErrorMessage(ErrorMsg.map(StringRes.genericError))
        }
    }

    // Clears the cards and rewinds the chain to recommendations with initialLoad set, then runs
    // the dispatcher until some source loads or fails.
    private suspend fun loadInitialJobs() {
        removeAllJobs()
        resetToRecommended()
        runJobsLoaderDispatcher()
    }

    // A profile failure gives null and so ERROR; otherwise the search runs with no keyword and
    // only the profile location.
    private suspend fun loadJobsWithProfileLocation(isRefresh: Boolean): Boolean? {
        val location: SearchLocation = getProfileLocation() ?: return null
        return searchJobs(null, location, isRefresh)
    }

    // A missing response or a missing list counts as a failure: the retry snackbar is shown and
    // null becomes ERROR, which leaves loaderState on recommendations.
    private suspend fun loadRecommendationsJobs(): Boolean? {
        val recommendationsResults = getRecommendationsPage()
        val recommendationsList = recommendationsResults?.recommendations
        if (recommendationsResults == null || recommendationsList == null) {
            showGeneralErrorAndContinueLastJobLoaderStep()
            return null
        } else {
            // Ids are recorded before any card is built, so every later indexOf on seenJobIds
            // finds them.
            for (recommendation in recommendationsList) {
                seenJobIds.add(recommendation.job.id)
            }

            // Kept so that clicks and impressions can resolve these cards back to their jobs by
            // id.
            recommendedJobs += recommendationsList
            val items: List<JobCardItem> = createJobCardItemsFromRecommendations(
                recommendationsList,
                recommendationsResults.page,
                ::onJobCardClicked,
                defaultJobCardPlacement()
            )
            // When no cards result, no impressions are reported and pageIndex2 stays put.
            return if (items.isNotEmpty()) {
                reportRecommendationImpressions(
                    items, recommendationsResults.page, false
                )
                this.jobCardItems.addAll(items)
                // pageIndex2 counts recommendations, pageIndex the pages asked for: pages of 20 and
                // then 15 leave pageIndex2 at 35.
                pageIndex2 += recommendationsList.size
                true
            } else {
                false
            }
        }
    }

    // Opens job details for a card, looking the job up in recommendations and then in search
    // results, with the current pageIndex as the page.
    private fun onJobCardClicked(viewItemRecommended: JobCardItem) {
        updateJobCardItem(viewItemRecommended, pageIndex, viewItemRecommended.createAnalytics(), true, viewItemRecommended.isLiked)
    }

    private fun onJobCardRefresh(viewItemRecommended: JobCardItem) {
        refreshJobItem(viewItemRecommended)
    }

    // Toggles the dislike: a card that is not disliked gets disliked, and a disliked one is
    // restored. The card shows processing and the apply indicator stays visible while the call
    // runs.
    private fun onDislikeClicked(
        viewItemRecommended: JobCardItem,
        jobContextAnalytics: JobContextAnalytics
    ) {
        launch {
            ProgressHelper.setVisible(applyLoadingVisibility, true)
            viewItemRecommended.setProcessing(true)
            // Looks in recommendations and then in search results; a job that cannot be found ends
            // the coroutine here.
            val job = findOrCreateJob(viewItemRecommended.jobId) ?: return@launch
            if (!viewItemRecommended.isDisliked) {
                dislikeJob(viewItemRecommended, job, jobContextAnalytics)
            } else {
                unDislikeJob(viewItemRecommended, job)
            }
            viewItemRecommended.setProcessing(false)
            ProgressHelper.setVisible(applyLoadingVisibility, false)
        }
    }

    // Starts the shared apply flow from JobApplyViewModel, passing removal of the card and
    // clearing of its processing flag as the two callbacks.
    private fun onJobApply(
        viewItemRecommended: JobCardItem,
        job: Job,
        jobContextAnalytics: JobContextAnalytics,
        page: Int
    ) {
        launch {
            startApplyFlow(
                job,
                jobContextAnalytics,
                { removeJob(viewItemRecommended) },
                { viewItemRecommended.setProcessing(false) }
            )
        }
    }

    // onJobApply launches its own coroutine and returns right away, so the submit indicator is
    // hidden as soon as that coroutine has started.
    private fun onJobRecommendationApply(
        job: Job,
        viewItemRecommended: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        page: Int
    ) {
        launch {
            ProgressHelper.setVisible(submitLoadingVisibility, true)
            onJobApply(
                viewItemRecommended = viewItemRecommended,
                job = job,
                jobContextAnalytics = jobContextAnalytics,
                page = page
            )
            ProgressHelper.setVisible(submitLoadingVisibility, false)
        }
    }

    // Toggles the like based on the card's isLiked flag. onFinished runs after the like or unlike
    // has completed and the indicators are cleared.
    private fun onLikeClicked(
        viewItemRecommended: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        onFinished: () -> Unit
    ) {
        launch {
            ProgressHelper.setVisible(applyLoadingVisibility, true)
            viewItemRecommended.setProcessing(true)

            // takeUnless on null leaves the value unchanged; the elvis operator ends the coroutine
            // when no job is found.
            val job = findOrCreateJob(viewItemRecommended.jobId).takeUnless {
                it == null
            } ?: return@launch
            if (viewItemRecommended.isLiked) {
                unLikeJob(viewItemRecommended, job, jobContextAnalytics)
            } else {
                likeJob(viewItemRecommended, job, jobContextAnalytics)
            }

            viewItemRecommended.setProcessing(false)
            ProgressHelper.setVisible(applyLoadingVisibility, false)
            onFinished()
        }
    }

    // Completes an apply for the job through the base class, passing removal of the card and a
    // generic error message as the two callbacks.
    private fun onMarkAsApplied(
        job: Job,
        viewItemRecommended: JobCardItem
    ) {
        viewModelScope.launch {
            completeApply(
                job,
                { removeJob(viewItemRecommended) },
                { showErrorMessage(ErrorMsg.map(StringRes.genericError)) }
            )
        }
    }

    // Every card click path goes through here. It finds the card's position among the JobCardItem
    // entries, resolves its job, stores it in SelectedJob, sends the click event and posts
    // OpenJobDetailsCommand. isApplied is passed on as usePreviewSource, so when it is false only
    // recommendations are searched.
    private fun updateJobCardItem(
        viewItemRecommended: JobCardItem,
        page: Int,
        jobContextAnalytics: JobContextAnalytics,
        isApplied: Boolean,
        isLiked: Boolean
    ) {
        val list: List<JobCardItem> = jobCardItems.filterIsInstance<JobCardItem>()

        // indexOf gives -1 when the card has already been removed.
        val position = list.indexOf(viewItemRecommended)
        val job = findOrCreateJob(viewItemRecommended.jobId, isApplied).takeUnless {
            it == null
        } ?: return
        SelectedJob.setJob(job)
        sendJobClickedEvent(
            job, jobContextAnalytics, page, position, false, jobContextAnalytics.jobListName
        )
        recentLocationsState.value = OpenJobDetailsCommand(job, jobContextAnalytics, isLiked)
    }

    // Each loader action turns its Boolean? outcome into a JobLoaderResult through toLoaderResult.
    private suspend fun recentJobTitleAndLocationJobsLoaderAction(
        isRefresh: Boolean
    ) : JobLoaderResult {
        return toLoaderResult(loadJobsFromMostRecentJobTitleAndLocation(isRefresh))
    }

    private suspend fun recentProfileLocationJobsLoaderAction(refresh: Boolean) =
        toLoaderResult(loadJobsWithProfileLocation(refresh))

    private suspend fun recentSearchJobsLoaderAction(refresh: Boolean) =
        toLoaderResult(loadJobsFromMostRecentSearch(refresh))

    private suspend fun recommendedJobsLoaderAction() = toLoaderResult(loadRecommendationsJobs())

    // Refreshes the cards one after another; each card's lookup suspends until its status flow
    // emits.
    private suspend fun refreshSavedStatuses() = jobCardItems.filterIsInstance<JobCardItem>()
        .forEach { jobCardItem -> updateCardSavedStatus(jobCardItem) }

    // Compares every card with the stored applied ids and removes the matches without scroll
    // commands, because removeJob is called with false.
    private suspend fun removeAppliedJobs() {
        val appliedJobIds = appJobInteractor.getStoredAppliedJobsIds()
        val appliedJobs = jobCardItems.filterIsInstance<JobCardItem>()
            .filter { appliedJobIds.contains(it.jobId) }
        appliedJobs.forEach { removeJob(it, false) }
        // Only one message is shown; nothing is shown when no applied jobs were found.
        appliedJobs.firstOrNull()?.let { showErrorMessage(ErrorMsg.map(StringRes.alreadyAppliedError)) }
    }

    // The position is read before removal so the scroll command points to where the card was; a
    // card not in the list gives -1 and posts nothing. The matching search job is dropped from
    // fetchedJobs too, so later id lookups miss it.
    private fun removeJob(jobCardItem: JobCardItem, needNewRollbackSource: Boolean = true) {
        val position = jobCardItems.indexOf(jobCardItem)
        recommendations.removeAll(toRecommendedJobItem(jobCardItem))
        fetchedJobs.removeAll(toJobId(jobCardItem))
        jobCardItems.remove(jobCardItem)
        if (position >= 0 && needNewRollbackSource) {
            recentLocationsState.value = ScrollCommand(position)
        }

    }

    // Predicate that matches search jobs by the card's id, used with removeAll.
    private fun toJobId(jobCardItem: JobCardItem): (jobmodel.Job) -> Boolean =
        { it.id == jobCardItem.jobId }

    // Builds a card from a recommendation, reading the saved and applied status once through
    // first(). position receives the page number given to createJobCardItemsFromRecommendations,
    // so all cards of one page share it in their click and apply callbacks.
    private suspend fun createJobCardItemFromRecommendation(
        recommendation: FilterSpecialCharsUseCase,
        position: Int,
        onJobCardUpdated: (JobCardItem) -> Unit,
        profileCommand: RecommendationContext
    ): JobCardItem {
        val job = recommendation.job
        val cardUpdateHandler = buildDislikeHandler(position)
        val title = job.jobPosting.title
        val jobId = job.id
        val savedStatus = jobStatusInteractor.savedStatus(job.jobId).first()
        val appliedStatus = jobStatusInteractor.appliedStatus(job.jobId, job.retry).first()
        val companyName = job.companyInfo.name
        val employmentTypes = stringsProvider.formatEmploymentTypes(job.jobPosting.employmentTypes.map { it.value })
        // Uses the first location only, drops blank parts and joins the rest with ", ". Locality
        // Austin and region TX give "Austin, TX", a blank region gives "Austin", and no location
        // gives an empty string.
        val locationText = job.jobPosting.locations.firstOrNull()
            ?.let { listOfNotNull(it.locality, it.region).filter(String::isNotBlank).joinToString() }
            .orEmpty()
        val tags = job.jobPosting.qualifiedSkills.joinToString()
        // A missing salary becomes an empty string.
        val salary = jobSalaryFormatter.format(job.jobPosting.salary) ?: ""
        val isOnsiteApply = job.isOnsiteApply
        val isExternalApply = job.isOffsiteApply
        // A missing posted date is passed on as an empty string.
        val isNew = appJobInteractor.shouldShowNewLabel(job.dateInfo.datePosted.orEmpty(), job.jobId)
        val isExpired = job.activeStatus == ActiveStatus.EXPIRED
        // A blank logo becomes null, so the holder gets only the company name.
        val companyLogo = CompanyLogo(job.companyInfo.logo.ifBlank { null }, job.companyInfo.name)
        // Takes the formatted date first, then the recency text, then an empty string.
        val postedText = job.dateInfo.formattedDate ?: job.dateInfo.dateRecency ?: ""
        // applied is true for any applied status other than NotLoaded.
        return JobCardItem(
            title = title,
            jobId = jobId,
            cardConfig = profileCommand,
            savedStatus = savedStatus,
            company = companyName,
            locations = locationText,
            description = tags,
            employmentType = employmentTypes,
            salary = salary,
            isOffsite = isExternalApply,
            isOnsite = isOnsiteApply,
            isExpired = isExpired,
            isNew = isNew,
            applied = appliedStatus !is CloseProfileCommand.NotLoaded,
            jobContextAnalyticsFactory = createAnalyticsProvider(jobId),
            logoData = companyLogo,
            isProcessing = false,
            posted = postedText,
            onCardClicked = cardUpdateHandler,
            onApplyClicked = { viewItem, analytics ->
                onJobRecommendationApply(job, viewItem, analytics, position)
            },
            onDislikeClicked = ::onDislikeClicked,
            onLikeClicked = ::onLikeClicked,
            onViewApplicationClicked = onJobCardUpdated
        )
    }

    // Predicate that matches recommendations by the card's id, used with removeAll in removeJob.
    private fun toRecommendedJobItem(jobCardItem: JobCardItem): (FilterSpecialCharsUseCase) -> Boolean =
        { it.job.id == jobCardItem.jobId }

    // Click handler for recommendation cards. It opens details with isApplied and isLiked both
    // false, so the job is looked up in recommendations only.
    private fun buildDislikeHandler(position: Int): (JobCardItem, JobContextAnalytics) -> Unit =
        { viewItem, jobContextAnalytics ->
            updateJobCardItem(viewItem, position, jobContextAnalytics, false, false)
        }

    /**
     * All three lists are cleared; the observable card list notifies its views itself.
     */
    private fun removeAllJobs() {
        recommendations.clear()
        fetchedJobs.clear()
        jobCardItems.clear()
    }

    // A tag is displayed by its name as it stands.
    private fun tagLabel(tag: JobTag): CharSequence = tag.name

    // Opens details for a search card, looking the job up in both recommendations and search
    // results and passing the card's own liked state.
    private fun handleJobClick(job: Job, position: Int, item: JobCardItem, analytics: JobContextAnalytics) {
        updateJobCardItem(item, position, analytics, true, item.isLiked)
    }

    // Rewinds both paging counters to zero.
    private fun clearLoadedPaging() {
        pageIndex2 = 0
        pageIndex = 0
    }

    // A disliked card is shown with its saved status reset to NONE; the list changes only when the
    // card is still present.
    private fun refreshJobItem(jobItem: JobCardItem) {
        val refreshed = if (jobItem.isDisliked) jobItem.copy(savedStatus = SavedStatus.NONE) else jobItem
        val index = jobCardItems.indexOf(element = jobItem)
        if (index != -1) {
            jobCardItems[index] = refreshed
        }
    }

    // Maps each recommendation to a card in order; every card gets the same swipePosition,
    // callback and card config.
    private suspend fun createJobCardItemsFromRecommendations(
        recommendations: List<Recommendation>,
        swipePosition: Int,
        dySource: (JobCardItem) -> Unit,
        dyToken: RecommendationContext
    ): List<JobCardItem> {
        return recommendations.mapIndexed { _, recommendation ->
            createJobCardItemFromRecommendation(recommendation, swipePosition, dySource, dyToken)
        }
    }

    // Dislikes through DislikedInteractor in a raise scope. Success refreshes the card's saved
    // status, and failure shows the dislike error.
    private suspend fun dislikeJob(jobItem: JobCardItem, job: Job, analytics: JobContextAnalytics) {
        either {
            with(dislikedInteractor) { dislikeJob(job, analytics) }
        }.onRight {
            updateCardSavedStatus(jobItem)
        }.onLeft {
            showErrorMessage(UiMessage.map(Strings.dislikeJobError))
        }
    }

    // Moves on to the next loader state while the current one loads nothing.
    private suspend fun runJobsLoaderDispatcher() {
        // Example: recommendations return an empty page, so NOT_LOAD sets initialLoad true and
        // hasMorePages false and moves on to the recent search. That search finds jobs, so LOAD
        // sets initialLoad false and hasMorePages true and the loop returns. The next onLoadMore
        // resumes the recent search with false and fetches its next batch without reconfiguring.
        while (true) {
            // A null loaderState gives a null result, which ends the loop like LOAD.
            // updateLoadFlags then sets hasMorePages true, so a later onLoadMore reruns this loop
            // and ends here again without loading anything.
            val result = loaderState?.let { state -> runLoader(state, initialLoad) }
            val shouldContinue = when (result) {
                null, JobLoaderResult.LOAD -> false
                JobLoaderResult.NOT_LOAD -> true
                JobLoaderResult.ERROR -> false
            }
            // The flags are set before moving on, so the next state starts with initialLoad true
            // and a search loader applies a fresh configuration.
            updateLoadFlags(shouldContinue)
            if (shouldContinue) {
                loaderState = loaderState?.next()
            }
            if (!shouldContinue) {
                return
            }
        }
    }

    // Sets initialLoad true and hasMorePages false, then points the chain at recommendations.
    private fun resetToRecommended() {
        updateLoadFlags(hasQuery = true)
        loaderState = JobLoaderState.RECOMMENDED_JOBS_STATE
    }

    // Searches recommendations first, and search results only when usePreviewSource is true;
    // returns null when neither holds the id.
    private fun findOrCreateJob(jobId: JobId, usePreviewSource: Boolean = true): Job? {
        return findRecommendedJob(jobId)
            ?: findFetchedJob(
                usePreviewSource,
                jobId
            )
    }

    // Loads one search batch. With the flag true, the provider first gets a new configuration from
    // the keyword, the location and the default filters from the feature flags. Ids are recorded
    // in seenJobIds, jobs kept in fetchedJobs, cards appended and their impressions reported as a
    // search page. Any exception shows the retry snackbar and gives null.
    private suspend fun searchJobs(
        query: String?,
        filters: SearchLocation?,
        isInitialMobileJobsLoad: Boolean
    ): Boolean? {
        try {
            if (isInitialMobileJobsLoad) {
                val jobFilters = getInitialFilters()
                mJobSearchProvider.applySearchConfiguration(
                    JobSearchQuery(
                        keyword = query,
                        location = filters,
                        distanceFilter = jobFilters
                    )
                )
            }
            val batch = mJobSearchProvider.loadBatchOfJobs()
            val queryResultItems = batch.content
            for (queryResult in queryResultItems) {
                seenJobIds.add(element = queryResult.id)
            }
            fetchedJobs.addAll(elements = queryResultItems)
            // This local list shadows the jobCardItems field, which is why the field is reached
            // through this below.
            val jobCardItems = queryResultItems.mapIndexed { _, job ->
                toJobViewItem(
                    job,
                    createAnalyticsProvider(job.id)
                )
            }
            // The total is the search's count of matching jobs, or 0 when the page is empty.
            val totalCount = batch.totalSize
            reportRecommendationImpressions(jobCardItems, totalCount, true)
            this.jobCardItems.addAll(elements = jobCardItems)
            // pageIndex grows by the number of cards, for example from 3 to 13 for a batch of 10.
            this.pageIndex += jobCardItems.size
            // An empty batch gives false, which moves the dispatcher on to the next source.
            return jobCardItems.isNotEmpty()
        } catch (e: Exception) {
            showGeneralErrorAndContinueLastJobLoaderStep()
            return null
        }
    }

    // Tracks a view of the job with the card's own analytics.
    private fun handleJobViewed(job: Job, item: JobCardItem) {
        trackJobEvent(job, item.createAnalytics())
    }

    // When fetchedFromPool is false, search results are skipped entirely and the result is null.
    private fun findFetchedJob(fetchedFromPool: Boolean, jobId: JobId): Job? {
        return if (fetchedFromPool) {
            fetchedJobs.firstOrNull { it.id == jobId }
        } else {
            null
        }
    }

    // Returns the job of the first recommendation with that id.
    private fun findRecommendedJob(jobId: JobId): Job? {
        return recommendedJobs.firstOrNull { it.job.id == jobId }?.job
    }

    // The retry reruns the dispatcher from the current loaderState. A failed loader returns ERROR,
    // which does not advance the state, so the retry repeats the source that failed.
    private fun showGeneralErrorAndContinueLastJobLoaderStep() {
        showSnackbarWithRetry {
            launch {
                runJobsLoaderDispatcher()
            }
        }
    }

    // Wraps the retry action in an error message with the retry title and text, then shows it
    // through showErrorMessage.
    private fun showSnackbarWithRetry(onRetryAction: () -> Unit) {
        showErrorMessage(
            ShowErrorCommand(
                StringRes.RETRY_TITLE,
                StringRes.RETRY_MESSAGE,
            ) { onRetryAction() }
        )
    }

    // Both flags come from one value and are always opposite: true means the next loader starts
    // fresh and load-more is off.
    private fun updateLoadFlags(hasQuery: Boolean) {
        initialLoad = hasQuery
        hasMorePages = !hasQuery
    }

    // userId is sent as the page number, pageSize is left null, and isPersonalized falls back to
    // false when the flag is missing. Each returned job is wrapped in a Recommendation, and any
    // exception is logged and turned into null.
    private suspend fun getJobRecommendationPage(
        userId: Int,
        profileJobItems: List<ProfileJobItem>?,
        jobRecommendationEntity: Boolean?,
        pageSource: PageSource,
        fetchNextPage: Boolean,
    ): GetJobRecommendationsResult? {
        return try {
            val jobs = appJobInteractor.fetchJob(
                JobRecommendationsRequest(
                    applyTypes = profileJobItems,
                    pageSource = pageSource,
                    page = userId,
                    pageSize = null,
                    isPersonalized = jobRecommendationEntity ?: false,
                ),
            )
            // A page that brings no jobs is the last one.
            GetJobRecommendationsResult(jobs.map { Recommendation(it) }, userId, jobs.isEmpty())
        } catch (ex: Exception) {
            Logger.error(ex, "problems fetching jobs")
            null
        }
    }

    // Returns isEnabled and jobsParams of the flag parameters for the current mode, passing true
    // to paramsFor unless the user is in guest mode. Both are null when no parameters exist.
    private suspend fun getFeedJobsParamFromFeatureFlag(): Pair<Boolean?, List<ProfileJobItem>?> {
        val featureFlags = jobsParamFeatureFlags.current()
        val flags = featureFlags.paramsFor(!appModeInteractor.isGuestMode())
        return flags?.isEnabled to flags?.jobsParams
    }

    // Reads the same flag parameters as getFeedJobsParamFromFeatureFlag and stores their jobs
    // parameters in jobItems. It returns default filters in distanceUnit, with isDefaultLocation
    // taken from isEnabled, or false when there are no parameters.
    private suspend fun getInitialFilters(): SearchFilters {
        val featureFlags = jobsParamFeatureFlags.current()
        val flags = featureFlags.paramsFor(!appModeInteractor.isGuestMode())
        val isDefaultLocation = flags?.isEnabled ?: false
        jobItems = flags?.jobsParams
        return SearchFilters.createDefault(distanceUnit).copy(isDefaultLocation = isDefaultLocation)
    }

    // true picks the quick apply dialog configuration and false the default one; either is posted
    // as a PushPermissionCommand.
    private fun updatePushPermission(shouldShowPushPermissionModal: Boolean) {
        val pushPermissionDialog = if (shouldShowPushPermissionModal) {
            PushPermissionDialogConfig.quickApplyConfig()
        } else {
            PushPermissionDialogConfig.defaultConfig()
        }
        recentLocationsState.value = PushPermissionCommand(pushPermissionDialog)
    }

    // Builds the analytics context of a job from its position among the seen recommended jobs.
    private fun createAnalyticsProvider(jobId: JobId): (ApplyAction?) -> JobContextAnalytics = { action ->
        val placement = JobPlacement.JobsFeed.RecommendedList
        JobContextAnalytics(
            jobListPosition(seenJobIds.indexOf(jobId), seenJobIds.size, placement),
            AppScreenName.UNDEFINED,
            AppScreenName.RECOMMENDED_JOBS,
            action,
            JobPresentationType.MINIMAL,
            JobListName.RecommendedJobs,
            placement,
        )
    }

    // true, false and null map to LOAD, NOT_LOAD and ERROR; NOT_LOAD is the only result that
    // advances the chain.
    private fun toLoaderResult(value: Boolean?): JobLoaderResult {
        return when (value) {
            true -> JobLoaderResult.LOAD
            false -> JobLoaderResult.NOT_LOAD
            null -> JobLoaderResult.ERROR
        }
    }

    private suspend fun toJobViewItem(
        job: Job,
        analyticsProvider: (ApplyAction?) -> JobContextAnalytics,
    ): JobCardItem {
        // The search's position of the job is its index among the seen jobs. The click callback
        // captures this value.
        val position = seenJobIds.indexOf(job.id)
        // Saved and apply status are read once through first(), which suspends until each flow
        // emits. The card keeps that snapshot. A missing salary or date becomes an empty string.
        val appliedStatus = jobStatusInteractor.appliedStatus(job.jobId, job.retry).first()
        // Same card layout as the recommendation cards, but the click passes the job's seenJobIds
        // position, and the apply callback reads pageIndex when apply is clicked, not when the
        // card is built.
        return JobCardItem(
            title = job.jobPosting.title,
            jobId = job.id,
            cardConfig = defaultJobCardPlacement(),
            savedStatus = jobStatusInteractor.savedStatus(job.jobId).first(),
            company = job.companyInfo.name,
            locations = job.jobPosting.locations.firstOrNull()
                ?.let { listOfNotNull(it.locality, it.region).filter(String::isNotBlank).joinToString() }
                .orEmpty(),
            description = job.jobPosting.qualifiedSkills.joinToString(),
            employmentType = stringsProvider.formatEmploymentTypes(job.jobPosting.employmentTypes.map { it.value }),
            salary = jobSalaryFormatter.format(job.jobPosting.salary) ?: "",
            isOffsite = job.isOffsiteApply,
            isOnsite = job.isOnsiteApply,
            isExpired = job.activeStatus == ActiveStatus.EXPIRED,
            isNew = appJobInteractor.shouldShowNewLabel(job.dateInfo.datePosted.orEmpty(), job.jobId),
            applied = appliedStatus !is CloseProfileCommand.NotLoaded,
            jobContextAnalyticsFactory = analyticsProvider,
            logoData = CompanyAvatar(job.companyInfo.logo.ifBlank { null }, job.companyInfo.name),
            isProcessing = false,
            posted = job.dateInfo.formattedDate ?: job.dateInfo.dateRecency ?: "",
            onCardClicked = { viewItem, analytics ->
                handleJobClick(job, position, viewItem, analytics)
            },
            onApplyClicked = { viewItem, analytics ->
                onJobRecommendationApply(job, viewItem, analytics, pageIndex)
            },
            onDislikeClicked = ::onDislikeClicked,
            onLikeClicked = ::onLikeClicked,
            onViewApplicationClicked = ::onJobCardClicked,
        )
    }

    /**
     * The cards of the recommended jobs list show the company, location, posted date and
     * employment types, with apply, save and dislike buttons and the new and applied badges.
     */
    private fun defaultJobCardPlacement(): RecommendationContext = RecommendationContext(
        showExpired = true,
        showAppliedBadge = true,
        showAppliedDate = false,
        showPostedDate = true,
        showCompany = true,
        showDescription = false,
        showEmploymentType = true,
        showLocations = true,
        employmentTypeLabel = JobCardLabelConfig.Disabled,
        salaryLabel = JobCardLabelConfig.Disabled,
        showApply = true,
        showApplyLabel = true,
        showNewLabel = true,
        showDislike = true,
    )

    // Every message, retry prompts included, is posted to messageLiveData and read through
    // messages.
    override fun showErrorMessage(message: ErrorMapper) {
        messageLiveData.value = message
    }

    // Keeps the coroutine in loadJob so onResumed can wait for it; the apply indicator covers the
    // whole initial chain.
    fun onCreated() {
        loadJob = viewModelScope.launch {
            ProgressHelper.setVisible(applyLoadingVisibility, true)
            loadInitialJobs()
            ProgressHelper.setVisible(applyLoadingVisibility, false)
        }
    }

    fun getStatus(): SingleLiveEvent<RecommendedJobsCommand> = recentLocationsState

    // Posts NavigateCommand into the command stream that getStatus exposes.
    fun clearStatus() {
        recentLocationsState.value = NavigateCommand
    }

    // Returns the live list itself, so the bound views see every later change.
    fun getJobs(): ObservableArrayList<Any> = jobCardItems

    // Does nothing when hasMorePages is false; otherwise it resumes the chain at the current
    // loaderState with the current initialLoad.
    fun onLoadMore() {
        launch {
            if (hasMorePages) {
                ProgressHelper.setVisible(applyLoadingVisibility, true)
                runJobsLoaderDispatcher()
                ProgressHelper.setVisible(applyLoadingVisibility, false)
            }
        }
    }

    // Applied jobs are removed and saved statuses refreshed before waiting on loadJob, so these
    // steps can run while the initial load is still in progress.
    fun onResumed() {
        viewModelScope.launch {
            ProgressHelper.setVisible(applyLoadingVisibility, true)
            removeAppliedJobs()
            refreshSavedStatuses()
            // Waits for the initial load started in onCreated, if any
            loadJob?.join()
            ProgressHelper.setVisible(applyLoadingVisibility, false)
        }
    }

    // Routes each state to its runner. The recommended runner ignores isLoadMore, and the other
    // three pass it on as their search's first-load flag.
    suspend fun runLoader(state: JobLoaderState, isLoadMore: Boolean): JobLoaderResult {
        return when (state) {
            JobLoaderState.RECOMMENDED_JOBS_STATE -> recommendedJobsLoaderRunner.runJobsLoader(isLoadMore)
            JobLoaderState.RECENT_SEARCH_JOBS_STATE -> jobsLoaderRunner.runJobsLoader(isLoadMore)
            JobLoaderState.RECENT_JOB_TITLE_AND_LOCATION_JOBS_STATE -> recentJobTitleAndLocationJobsLoaderRunner.runJobsLoader(isLoadMore)
            JobLoaderState.RECENT_PROFILE_LOCATION_JOBS_STATE -> recentProfileLocationJobsLoaderRunner.runJobsLoader(isLoadMore)
        }
    }

    // LOAD means cards were added, NOT_LOAD that the source had nothing, and ERROR that it failed
    // after showing the retry snackbar.
    enum class JobLoaderResult { LOAD, NOT_LOAD, ERROR }

    // Fallback order of the sources; next returns null after the profile location state, which
    // ends the chain.
    enum class JobLoaderState {
        RECOMMENDED_JOBS_STATE,
        RECENT_SEARCH_JOBS_STATE,
        RECENT_JOB_TITLE_AND_LOCATION_JOBS_STATE,
        RECENT_PROFILE_LOCATION_JOBS_STATE;

        fun next(): JobLoaderState? = when (this) {
            RECOMMENDED_JOBS_STATE -> RECENT_SEARCH_JOBS_STATE
            RECENT_SEARCH_JOBS_STATE -> RECENT_JOB_TITLE_AND_LOCATION_JOBS_STATE
            RECENT_JOB_TITLE_AND_LOCATION_JOBS_STATE -> RECENT_PROFILE_LOCATION_JOBS_STATE
            RECENT_PROFILE_LOCATION_JOBS_STATE -> null
        }
    }

    // Wraps a suspend loader action and hands it the Boolean unchanged.
    class JobsLoaderRunner(
        private val loadJobsAction: suspend (Boolean) -> JobLoaderResult
    ) {
        suspend fun runJobsLoader(isLoadMore: Boolean): JobLoaderResult =
            loadJobsAction(isLoadMore)
    }

    // Both functions return the same screen name, RECOMMENDED_JOBS.
    companion object {
        private val SCREEN_NAME = AppScreenName.RECOMMENDED_JOBS

        fun screenName(): AppScreenName {
            return SCREEN_NAME
        }

        fun getScreenName(): AppScreenName = SCREEN_NAME
    }
}
