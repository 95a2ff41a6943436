/*
 * Runs the profile screen's applied-jobs list and its private-profile banner. On creation it loads
 * the apply history. It turns each entry into a JobCardItem, waiting for that job's saved status,
 * publishes the cards through LiveData and sends one impression event; after that it works out
 * whether the banner should show. Card callbacks turn taps into navigation commands, send apply
 * taps into the inherited JobApplyViewModel flow and send "view application" taps to
 * completeApply. While that work runs, the card is flagged isProcessing, and it is replaced in the
 * list once its applied status is read again. appliedJobsList keeps the raw Job objects with the
 * search id attached, and apply lookups and analytics page sizes read from it, so it is refilled
 * before the cards are published.
 */
package com.zenderex.app.presentation.me

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zenderex.app.analytics.events.jobs.jobapply.ApplyStartEvent as ApplyClickEvent
import jobcard.JobCard as AppliedJob
import com.alsatro.design.compose.components.DialogDefaults as CompanyAvatar
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.appmode.domain.exceptions.NotAllowedInGuestModeException
import com.zenderex.app.apply.usecase.CompleteApplyUseCase
import com.zenderex.app.data.ProfileAvatarRepository
import com.zenderex.app.data.network.next.SalaryFormatter as BaseUrlProvider
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.analytics.JobPlacement
import com.zenderex.app.domain.analytics.createPositionInfo
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.JobPresentationType
import com.zenderex.app.domain.job.model.GetApplyHistoryException
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.jobs.domain.JobsDomainRepository as AppJobsDomainRepository
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.jobs.status.ActiveStatus
import com.zenderex.app.jobs.status.CloseProfileCommand
import com.zenderex.app.jobs.status.JobStatusInteractor
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.onboarding.presentation.base.visibility.ProfileVisibilityType
import com.zenderex.app.presentation.searchresults.JobCardStyles
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import com.zenderex.app.presentation.shared.joblist.JobListItem
import com.zenderex.app.profile.domain.ProfileVisibilityNotFound as PrivateProfileError
import com.zenderex.app.profile.domain.ProfileVisibilityNotFound as ProfileError
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.ProfileVisibilityInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.svx.apply.JobApplyViewModel
import common.TimeStringFormatter as SessionStore
import livedata.SingleLiveEvent
import com.zenderex.app.analytics.events.jobs.impression.JobImpression
import com.zenderex.app.analytics.events.jobs.impression.ApplyHistoryPageImpressionEvent as JobImpressionsEvent
import com.zenderex.app.analytics.events.jobs.applyhistory.AppliedJobCardClickedEvent as JobClickEvent
import jobmodel.Job
import logging.Logger
import messages.ErrorMapper as ApplyOutcomeMessage
import arrow.core.Either as Outcome
import com.lorsalin.jobr.R.string as StringIds
import strings.StringsProvider
import visibility.toVisibility as toViewVisibility
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Passes the shared dependencies on to JobApplyViewModel and keeps its own references only to
 * those it calls directly, such as the interactors for history, status and visibility.
 */
class MeViewModel(
    private val appJobInteractor: AppJobInteractor,
    private val jobsInteractor: AppJobsDomainRepository,
    private val profileVisibilityInteractor: ProfileVisibilityInteractor,
    private val timeStringFormatter: SessionStore,
    private val stringsProvider: StringsProvider,
    private val salaryFormatter: BaseUrlProvider,
    private val eventBus: AnalyticsTracker,
    private val jobStatusInteractor: JobStatusInteractor,
    private val profileRepository: ProfileRepository,
    rateAppShowInteractor: RateAppShowInteractor,
    lookupInteractor: AppLookupInteractor,
    appModeInteractor: AppModeInteractor,
    profileInteractor: ProfileInteractor,
    avatarRepository: ProfileAvatarRepository,
    knockoutQuestionsInteractor: KnockoutQuestionsInteractor,
    documentsInteractor: DocumentsInteractor,
    locationInteractor: LocationInteractor,
    completeApplyUseCase: CompleteApplyUseCase,
    coroutineDispatcher: CoroutineDispatcher
) : JobApplyViewModel(
    jobsInteractor = jobsInteractor,
    appJobInteractor = appJobInteractor,
    profileInteractor = profileInteractor,
    profileRepository = profileRepository,
    lookupInteractor = lookupInteractor,
    rateAppShowInteractor = rateAppShowInteractor,
    stringsProvider = stringsProvider,
    appModeInteractor = appModeInteractor,
    documentsInteractor = documentsInteractor,
    locationInteractor = locationInteractor,
    avatarRepository = avatarRepository,
    knockoutQuestionsInteractor = knockoutQuestionsInteractor,
    analyticsEventBus = eventBus,
    completeApplyUseCase = completeApplyUseCase,
    baseCoroutineDispatcher = coroutineDispatcher,
) {

    companion object {

        /**
         * Used as currentScreen in every JobContextAnalytics this class builds.
         */
        val screenName: AppScreenName = AppScreenName.PROFILE_HEADER
    }

    // Receives the navigation commands that the emit methods and job clicks produce.
    private val navigationEvents = SingleLiveEvent<ViewCommand?>()

    // Both showErrorState and the inherited flow, through showErrorMessage, write to this one
    // stream.
    private val snackbarMessages = SingleLiveEvent<ApplyOutcomeMessage>()

    // The spinner flag is shared by list loading, making the profile public and callers of
    // setLoading, so any one of them can clear it while another is still running.
    private val isLoading = MutableLiveData(false)
    private val appliedJobs = MutableLiveData<List<JobListItem>?>(null)
    private val hasError = MutableLiveData(false)
    private val showEmptyState = MutableLiveData(false)
    private val profileBannerVisible = MutableLiveData(false)

    // Created once for each ViewModel, so impressions, clicks and apply lookups carry the same
    // search id across every refresh.
    private val searchId = SearchId(UUID.randomUUID().toString())

    // Turns the null "not loaded yet" state into an empty list for observers.
    private val jobItems = appliedJobs
        .map { it.orEmpty() }

    // Raw jobs in server order, at the same indices as the cards; it is cleared and refilled on
    // every successful load.
    private val appliedJobsList = mutableListOf<Job>()

    private val loadingVisibility = isLoading
        .map { it.toViewVisibility() }

    private val emptyStateVisibility = showEmptyState
        .map { it.toViewVisibility() }

    private val bannerVisibility = profileBannerVisible
        .map { it.toViewVisibility() }

    // Both steps run in one coroutine, so the banner lookup begins only after the history load has
    // finished or failed.
    init {
        viewModelScope.launch {
            loadAppliedJobs()
            loadProfileBannerVisibility()
        }
    }

    fun getJobItems(): LiveData<List<JobListItem>> = jobItems

    fun getNavigationEvents() = navigationEvents

    fun getEmptyStateVisibility(): LiveData<Visibility> = emptyStateVisibility

    fun getSnackbarMessages() = snackbarMessages

    fun getBannerVisibility() = bannerVisibility

    fun getLoadingVisibility() = loadingVisibility

    // After the update the banner is looked up again whether or not it succeeded, so it follows
    // the server's answer and not an assumed success; a Left result only adds the generic error
    // snackbar.
    fun makeProfilePublic() {
        viewModelScope.launch {
            isLoading.value = true
            val result = profileRepository.updateProfileVisibility(
                statusId = ProfileVisibilityType.PUBLIC.id
            )
            if (result.isLeft()) {
                showErrorState()
            }
            isLoading.value = false

            loadProfileBannerVisibility()
        }
    }

    // Reloads only the list; the banner keeps its current value.
    fun refresh() {
        viewModelScope.launch {
            loadAppliedJobs()
        }
    }

    fun setLoading(isLoading: Boolean) {
        this.isLoading.value = isLoading
    }

    /**
     * The profile header (hosted in the Me tab) tells whether its warning applies; the banner
     * follows it until the next visibility lookup.
     */
    fun updateShouldShow(shouldShow: Boolean) {
        profileBannerVisible.value = shouldShow
    }

    fun emitDefaultNavigation() {
        navigationEvents.value = OpenBasicInfoCommand
    }

    fun emitSecondaryNavigation() {
        navigationEvents.value = OpenOnboardingCommand
    }

    // Reads the applied status again for each card on screen; before the first successful load the
    // list is null and nothing happens.
    fun refreshJobStatuses() {
        refreshAppliedStatuses()
    }

    // A suspend form of the banner lookup, so a caller can wait until the banner value is set.
    suspend fun reloadProfileBannerVisibility() {
        loadProfileBannerVisibility()
    }

    // Items that are not JobCardItem are skipped; cards are updated one after another in a single
    // coroutine, and each waits for its first status emission.
    private fun refreshAppliedStatuses() {
        viewModelScope.launch {
            val currentCards = appliedJobs.value ?: return@launch

            val activeCards = currentCards.filterIsInstance<JobCardItem>()

            activeCards.forEach { card ->
                updateCardAppliedStatus(card)
            }
        }
    }

    // Example: position 2 with five raw jobs loaded gives createPositionInfo(2, 5, AppliedList).
    // The size comes from appliedJobsList, not from the visible cards, and the previous screen is
    // always UNDEFINED.
    private fun buildApplyAnalytics(
        position: Int,
        action: ApplyAction?
    ): JobContextAnalytics {
        val placement = JobPlacement.ApplyHistory.AppliedList

        return JobContextAnalytics(
            jobPageInfo = createPositionInfo(
                position, appliedJobsList.size, placement
            ),
            previousScreen = AppScreenName.UNDEFINED,
            currentScreen = screenName,
            applyAction = action,
            presentationType = JobPresentationType.MINIMAL,
            jobListName = JobListName.ApplyHistory,
            jobPlacement = placement
        )
    }

    // Used only to format the applied date, with the same second argument that the posted date
    // uses.
    private fun translate(translationKey: String, locationId: String) = timeStringFormatter.format(translationKey, locationId)

    // Sets the generic error message and raises hasError; the list keeps whatever it showed
    // before.
    private fun showErrorState() {
        snackbarMessages.value = ApplyOutcomeMessage.map(StringIds.genericError)
        hasError.value = true
    }

    // Cards are built in index order, so each card's analytics factory captures its own position.
    // zip then pairs each job with its card, and since the lists are the same length no job is
    // dropped from the impression event.
    private suspend fun handleResultData(jobs: List<AppliedJob>) {
        val items = jobs.mapIndexed { index, appliedJob ->
            mapToAppliedJobItem(index, appliedJob)
        }

        appliedJobs.value = items

        trackImpressions(
            jobs.zip(items) { appliedJob, item ->
                appliedJob.job.withSearchId(searchId) to item.createAnalytics()
            }
        )
    }

    // Falls back to the first position when the job is not in the list
    private fun findJobPosition(jobId: JobId): Int {
        // The result feeds both the click event and the position info sent with the details
        // command.
        val index = jobItems.value.orEmpty().indexOfFirst { (it as JobCardItem).jobId == jobId }
        return if (index >= 0) index else 0
    }

    // Suspends once per job while waiting for the first saved status emission.
    private suspend fun mapToAppliedJobItem(position: Int, appliedJob: AppliedJob) = JobCardItem(
        title = appliedJob.job.jobPosting.title,
        jobId = appliedJob.job.id,
        cardConfig = JobCardStyles.appliedJobs(),
        savedStatus = jobStatusInteractor.savedStatus(appliedJob.job.jobId).first(),
        company = appliedJob.job.companyInfo.name,
        locations = stringsProvider.formatLocations(appliedJob.job.jobPosting.locations.map { it.toString() }),
        description = null,
        employmentType = appliedJob.job.jobPosting.employmentTypes.joinToString(", ") { it.name },
        salary = salaryFormatter.format(appliedJob.job.jobPosting.salary) ?: "",
        isOffsite = appliedJob.job.isOffsiteApply,
        isOnsite = appliedJob.job.isOnsiteApply,
        isExpired = appliedJob.job.activeStatus == ActiveStatus.EXPIRED,
        isNew = false,
        applied = appliedJob.applyInfo.completedDate != null,
        jobContextAnalyticsFactory = { action -> buildApplyAnalytics(position, action) },
        jobTitleContentDescription = appliedJob.job.jobPosting.title,
        logoData = CompanyAvatar(appliedJob.job.companyInfo.logo, appliedJob.job.companyInfo.name),
        isProcessing = false,
        posted = timeStringFormatter.format(appliedJob.job.dateInfo.datePosted.orEmpty(), "Job ID: ${appliedJob.job.id}"),
        appliedDate = appliedJob.applyInfo.completedDate?.let { translate(it, "Job ID: ${appliedJob.job.id}") },
        onCardClicked = { _, _ -> onJobClick(appliedJob.job.withSearchId(searchId)) },
        onApplyClicked = { viewItem, jobContextAnalytics -> onJobApply(viewItem, jobContextAnalytics) },
        onViewApplicationClicked = { cardItem -> onMarkAsApplied(cardItem, appliedJob.job) }
    )

    // Example: a tap on the third of five cards tracks position 2, then navigates with position
    // info (2, 5) based on the visible card count.
    private fun onJobClick(job: Job) {
        val position = findJobPosition(job.id)
        trackJobClick(job, position, 0, false)
        navigationEvents.value = OpenJobDetailsCommand(
            job,
            createPositionInfo(position, jobItems.value.orEmpty().size, JobPlacement.ApplyHistory.AppliedList)
        )
    }

    // The card is marked processing first, so the spinner shows while the job is looked up. The
    // returned copy, updatedCardItem, is the base for every later replacement of this card.
    private fun onJobApply(cardItem: JobCardItem, jobContextAnalytics: JobContextAnalytics) {
        viewModelScope.launch {
            val updatedCardItem = updateCardInList(cardItem, true)
            val job = appliedJobsList.firstOrNull { it.id == cardItem.jobId }
            // A card with no matching raw job is logged, its spinner is cleared and no apply flow
            // starts.
            if (job == null) {
                Logger.i(
                    "Tried to apply to a job, but couldn't find it on the internal list. Id: ${cardItem.jobId}",
                    null
                )
                updateCardInList(cardItem, false)
                return@launch
            }
            // The apply click is tracked before the flow starts, so it is counted even if the flow
            // fails.
            onApplyStarted(job, jobContextAnalytics)
            startApplyFlow(
                job,
                jobContextAnalytics,
                {
                    // The success callback is not a suspend context, so the status re-read runs in
                    // its own coroutine.
                    viewModelScope.launch {
                        updateCardAppliedStatus(updatedCardItem)
                    }
                },
                { updateCardInList(updatedCardItem, false) }
            )
        }
    }

    // hasError is cleared before completeApply, so a failure from this call is the only thing that
    // sets it again.
    private fun onMarkAsApplied(cardItem: JobCardItem, job: Job) {
        viewModelScope.launch {
            val updatedCardItem = updateCardInList(cardItem, true)
            hasError.value = false
            completeApply(
                job,
                { updateCardAppliedStatus(updatedCardItem) },
                {
                    // On failure the spinner is cleared and the generic error shows; the card's
                    // applied flag stays as it was.
                    updateCardInList(updatedCardItem, false)
                    showErrorState()
                }
            )
        }
    }

    // One event covers every card loaded, with page index 0, and it is sent from a new coroutine
    // so that publishing the list does not wait on tracking.
    private fun trackImpressions(jobs: List<Pair<Job, JobContextAnalytics>>) {
        viewModelScope.launch {
            eventBus.track(JobImpressionsEvent(jobs.map { JobImpression(it) }, 0))
        }
    }

    // Every apply click from this screen is tagged with JobServiceSource.PROFILE.
    private fun trackApplyClick(job: Job, jobContextAnalytics: JobContextAnalytics) {
        val event = ApplyClickEvent.create(job, jobContextAnalytics, source = JobServiceSource.PROFILE)
        eventBus.track(event)
    }

    // The analytics context is built with a null apply action because this is a plain card tap.
    private fun trackJobClick(job: Job, position: Int, pageIndex: Int, isFeatured: Boolean) {
        val event = JobClickEvent.create(
            job,
            buildApplyAnalytics(position, null),
            JobListName.ApplyHistory
        )
        eventBus.track(event)
    }

    private fun onApplyStarted(job: Job, jobContextAnalytics: JobContextAnalytics) {
        trackApplyClick(job, jobContextAnalytics)
    }

    // Only the two listed exceptions become the error snackbar; any other exception propagates. If
    // a load fails, appliedJobs keeps its previous value, so the old cards stay on screen.
    private suspend fun loadAppliedJobs() {
        try {
            isLoading.value = true
            hasError.value = false
            val jobs = appJobInteractor.getApplyHistory()
            appliedJobsList.clear()
            appliedJobsList.addAll(jobs.map { it.job.withSearchId(searchId) })
            handleResultData(jobs)
        } catch (imp: GetApplyHistoryException) {
            showErrorState()
        } catch (ignore: NotAllowedInGuestModeException) {
            showErrorState()
        } finally {
            // The spinner must be cleared before the empty state is computed, because
            // shouldShowEmptyState requires isLoading to be false. Example: a failed first load
            // leaves the list null, so the empty state shows along with the error.
            isLoading.value = false
            showEmptyState.value = shouldShowEmptyState()
        }
    }

    // The banner is shown exactly when the profile is judged private.
    private suspend fun loadProfileBannerVisibility() {
        profileBannerVisible.value = isUserProfilePrivate()
    }

    private suspend fun isUserProfilePrivate(): Boolean {
        // A Right result is used as it is. A Left counts as private only when the error equals
        // ProfileVisibilityNotFound, and any other error hides the banner.
        val isPrivateProfileError: (ProfileError) -> Boolean = { error -> error == PrivateProfileError }
        return when (val result = profileVisibilityInteractor.isProfileVisibilityPrivate()) {
            is Outcome.Right -> result.value
            is Outcome.Left -> isPrivateProfileError(result.value)
        }
    }

    // Routes messages from the inherited apply flow into this screen's snackbar stream.
    override fun showErrorMessage(message: ApplyOutcomeMessage) {
        snackbarMessages.value = message
    }

    private suspend fun updateCardAppliedStatus(item: JobCardItem) {
        // The retry flag comes from the raw job and is false when the job is no longer loaded;
        // only the first status emission is read.
        val retry = appliedJobsList.firstOrNull { it.id == item.jobId }?.retry ?: false
        val newStatus = jobStatusInteractor.appliedStatus(item.jobId.value, retry).first()
        val isApplied = newStatus is CloseProfileCommand.JobLoadSuccess

        // Example: a card with applied=false whose status is JobLoadSuccess is replaced at its
        // current index with applied=true and isProcessing=false. If the card or the list is gone,
        // nothing changes.
        if (isApplied != item.applied) {
            val currentList = appliedJobs.value ?: return
            val index = currentList.indexOfFirst {
                it is JobCardItem && it.jobId == item.jobId
            }

            if (index >= 0) {
                val updatedList = currentList.toMutableList()
                val updatedItem = item.copy(
                    applied = isApplied,
                    isProcessing = false
                )
                updatedList[index] = updatedItem
                appliedJobs.value = updatedList
            }
        } else {
            // When the status is unchanged, only the processing spinner is cleared.
            updateCardInList(item, false)
        }
    }

    // Matches by jobId and copies from the passed item, not from the list entry, so the caller's
    // fields take precedence. A new list is assigned so observers get a new value. If no card
    // matches, the list is left alone and the item comes back unchanged.
    private fun updateCardInList(item: JobCardItem, withApply: Boolean): JobCardItem {
        val currentList = appliedJobs.value

        val index = currentList?.indexOfFirst {
            it is JobCardItem && it.jobId == item.jobId
        } ?: -1

        if (index >= 0 && currentList != null) {
            val updatedList = currentList.toMutableList()
            val updatedItem = item.copy(isProcessing = withApply)
            updatedList[index] = updatedItem
            appliedJobs.value = updatedList
            return updatedItem
        }

        return item
    }

    private fun shouldShowEmptyState(): Boolean {
        // A null flag counts as still loading, so the empty state needs an explicit false together
        // with a null or empty list.
        val isNotLoading = isLoading.value == false
        val isEmpty = appliedJobs.value.isNullOrEmpty()

        return isNotLoading && isEmpty
    }
}
