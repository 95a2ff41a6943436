/*
 * Runs a swipeable deck of recommended jobs. It fetches one page of recommendations and turns each
 * entry into a JobCardItem whose callbacks lead back into this view model. The deck, counters and
 * visibility flags are exposed as observable fields for binding. Data flows from
 * loadFirstPageOfOnsiteJobs into recommendedJobs, then into jobItems, currentJobs and jobCards
 * when cards are built. Apply, dislike and save, whether started by position from the card stack
 * or from a card's buttons, remove the job from those lists, bump a counter and advance the
 * 1-based currentPosition. One-shot outcomes go out through events and messages, and companion
 * functions expose private members to the helper classes that run the apply and save flows.
 */
package com.zenderex.app.presentation.toppicks

import androidx.databinding.ObservableArrayList
import com.zenderex.app.analytics.events.jobs.jobapply.CardApplyStartEvent as JobCardApplyStartEvent
import visibility.toBoolean as isVisible
import visibility.setVisible
import visibility.toVisibility
import fc.CardConfig
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.alsatro.design.compose.components.DialogDefaults as CompanyLogoData
import com.zenderex.app.analytics.AnalyticsEventBus
import com.zenderex.app.apply.usecase.CompleteApplyUseCase
import com.zenderex.app.data.ProfileAvatarRepository
import com.zenderex.app.analytics.exceptions.NullEventParamException
import com.zenderex.app.data.network.next.SalaryFormatter
import com.zenderex.app.data.network.next.profileservice.Recommendation as ProfileJobEntry
import com.zenderex.app.data.network.next.profileservice.RecommendationsResponse as RecommendedJobsPage
import com.zenderex.app.domain.analytics.AppAnalyticsInteractor
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobContextAnalyticsFactory
import com.zenderex.app.domain.appbehavior.AppBehaviorInteractor
import com.zenderex.app.domain.errors.DataSourceError
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.SaveJobInteractor
import com.zenderex.app.domain.job.model.ApplyType
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.domain.job.model.PageSource
import com.zenderex.app.domain.job.model.recommendationSourceOf
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.job.model.toLegacyJob
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.jobs.domain.JobsDomainRepository
import com.zenderex.app.jobs.dislike.domain.DislikeJobsInteractor
import com.zenderex.app.jobs.status.SavedStatus
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.onboarding.domain.user.UserInteractor
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.presentation.jobdetails.JobDetailsSource
import com.zenderex.app.presentation.jobstab.recommended.RecommendedJobInfo
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import com.zenderex.app.presentation.toppicks.cardstack.CardStackViewModel
import strings.StringsProvider
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import com.zenderex.app.svx.apply.JobApplyViewModel
import eventfactory.JobEventFactory
import featureflags.JobsParamFeatureFlags
import com.zenderex.app.analytics.events.jobs.impression.JobImpression
import impressions.JobImpressionsEvent
import jobmodel.Job
import jobs.JobAction
import recommendations.RecommendationsRequest
import jobs.LegacyJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent as LiveEvent
import logging.Logger
import messages.ErrorMapper as UiMessage
import navigation.PushPermissionArgs
import com.lorsalin.jobr.R.string as StringIds
import java.util.concurrent.CancellationException

/**
 * Most constructor dependencies are only forwarded to JobApplyViewModel; the ones kept as
 * properties serve card building, analytics, loading and the companion accessors.
 */
class TopPicksViewModel(
    private val appUserInteractor: AppUserInteractor,
    private val appJobInteractor: AppJobInteractor,
    private val savedJobInteractor: SaveJobInteractor,
    private val dislikeJobsInteractor: DislikeJobsInteractor,
    lookupInteractor: AppLookupInteractor,
    private val appAnalyticsInteractor: AppAnalyticsInteractor,
    rateAppShowInteractor: RateAppShowInteractor,
    private val stringsProvider: StringsProvider,
    private val jobContextAnalyticsFactory: JobContextAnalyticsFactory,
    private val analyticsEventBus: AnalyticsEventBus,
    private val jobsParamFeatureFlags: JobsParamFeatureFlags,
    private val appBehaviorInteractor: AppBehaviorInteractor,
    userInteractor: UserInteractor,
    private val salaryFormatter: SalaryFormatter,
    knockoutQuestionsInteractor: KnockoutQuestionsInteractor,
    jobsInteractor: JobsDomainRepository,
    profileInteractor: ProfileInteractor,
    profileRepository: ProfileRepository,
    appModeInteractor: AppModeInteractor,
    documentsInteractor: DocumentsInteractor,
    locationInteractor: LocationInteractor,
    avatarRepository: ProfileAvatarRepository,
    completeApplyUseCase: CompleteApplyUseCase,
    private val baseCoroutineDispatcher: CoroutineDispatcher,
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
    baseCoroutineDispatcher,
), CardStackViewModel {

    override val screenName = AppScreenName.TOP_PICKS

    // The deck the card stack reads by position; every position handed in by the stack callbacks
    // indexes this list. It is published by loadCards (without hidden cards) and
    // reloadFirstPageOfOnsiteJobs, while removeJob only changes jobItems.
    override val jobCards = NonNullObservableField<List<JobCardItem>>(emptyList())

    // Set only by updatePageText, from currentPosition and the size of jobCards.
    var pageText = NonNullObservableField("")

    // Hidden by showEndOfList and shown again by hideEndOfList, always opposite to
    // endOfListVisibility.
    val cardStackVisibility = NonNullObservableField(Visibility.Visible)

    /**
     * Shown while cards load and while a card's dislike or save is sent.
     */
    val loadingVisibility = NonNullObservableField(Visibility.Gone)

    val endOfListVisibility = NonNullObservableField(Visibility.Gone)

    // Follows hasMoreJobs each time the end-of-list state is shown or hidden.
    val loadMoreVisibility = NonNullObservableField(Visibility.Visible)

    val appliedVisibility = NonNullObservableField(Visibility.Gone)

    val savedVisibility = NonNullObservableField(Visibility.Gone)

    // Counts applies since the last resetProgress, which sets it back to 0.
    var appliedCount = NonNullObservableField(0)

    var passedJobsText = NonNullObservableField("")

    // Private, so the UI binds to passedJobsText; the lambda maps a count to that text through
    // stringsProvider.
    private var passedJobsCounter = NonNullObservableField(0) { count ->
        passedJobsText.set(stringsProvider.getPassedJobsText(count))
    }

    var savedCount = NonNullObservableField(0)

    var hintText = NonNullObservableField("")

    // Typed Any, but only JobCardItem values are added here, and every read goes through
    // filterIsInstance. Items are matched to currentJobs by jobId.
    val jobItems = ObservableArrayList<Any>()

    val messages = LiveEvent<UiMessage>()

    val events = LiveEvent<Any>()

    // The latest fetched page. It is replaced only when a fetch returns recommendations and is
    // otherwise left as it was.
    private val recommendedJobs = ArrayList<ProfileJobEntry>()

    // False after a failed fetch or a last page; decides whether "load more" is visible.
    private var hasMoreJobs = false

    // The entries behind the built cards. findJob searches only here, so once an entry is removed
    // its card can no longer be resolved for dislike, details or impressions.
    private val currentJobs = ArrayList<ProfileJobEntry>()

    // Added to each card's list index when its analytics provider is made, so ranks continue
    // across a load-more; removeJob sets it back to 0.
    private var jobIndexOffset = 0

    private var pageOffset = 0

    // 1-based: position 1 is jobCards index 0, which is why the *CurrentCard methods subtract one.
    private var currentPosition = 1

    private var dragging = false

    private var animating = false

    private var rewinding = false

    // The 10 matches the default page limit of getJobRecommendationPage.
    val jobsLimitText: String
        get() = stringsProvider.getJobsLimitText(10)

    // Shows the applied badge as soon as the first apply is counted, then advances the deck.
    private fun incrementAppliedCount() {
        appliedCount.set(appliedCount.get() + 1)
        appliedVisibility.set(Visibility.Visible)
        moveToNextCard()
    }

    // The page text is rebuilt after moveToPosition so it shows the clamped position.
    private fun moveToNextCard() {
        moveToPosition(currentPosition + 1)
        updatePageText()
    }

    private fun incrementPassedCount() {
        passedJobsCounter.set(passedJobsCounter.get() + 1)
        moveToNextCard()
    }

    private fun incrementSavedCount() {
        savedCount.set(savedCount.get() + 1)
        savedVisibility.set(Visibility.Visible)
        moveToNextCard()
    }

    // Null feature-flag values fall back to onsite and integrated job types and personalized true.
    // This differs from getJobRecommendationPage, which maps a null personalized to false.
    private suspend fun loadFirstPageOfOnsiteJobs() {
        val (isPersonalized, jobTypes) = getTopPicsJobsParamFromFeatureFlag()
        val page = getJobRecommendationPage(
            offset = 0,
            jobTypes = jobTypes ?: ApplyType.getOnsiteAndIntegrated(),
            personalized = isPersonalized ?: true,
            pageSource = PageSource.TOP_PICKS,
        )
        // Example: a fetch returning no jobs yields isLastPage true, so hasMoreJobs is false; a
        // failed fetch (null page) also gives false.
        hasMoreJobs = page != null && !page.isLastPage
        val jobs = page?.recommendations
        if (jobs != null) {
            recommendedJobs.clear()
            recommendedJobs.addAll(jobs)
        }
    }

    // The indicator is toggled only when it was not already showing, so a caller that turned it on
    // keeps control of turning it off.
    private suspend fun loadTopPicks() {
        val isLoading = loadingVisibility.get().isVisible()
        if (!isLoading) {
            loadingVisibility.setVisible(true)
        }
        loadFirstPageOfOnsiteJobs()
        if (!isLoading) {
            loadingVisibility.setVisible(false)
        }
    }

    // Reached through the companion's refreshJobCardStatic when an apply does not go through; the
    // card stays and only its processing state is cleared.
    private fun onJobApplyCancelled(viewItem: JobCardItem) {
        resetJobCard(viewItem)
    }

    // Reached through the companion's onApplyClicked when the apply succeeds: removes the card,
    // counts it, advances and emits JobApplied.
    private fun onJobApplied(viewItem: JobCardItem) {
        removeJob(viewItem)
        incrementAppliedCount()
        events.value = JobApplied
    }

    // Wired to each card's onDislikeClicked. The card is marked processing and the indicator shown
    // until the dislike is sent.
    private fun onDislikeClicked(viewItemRecommended: JobCardItem, jobContextAnalytics: JobContextAnalytics) {
        launch {
            try {
                loadingVisibility.setVisible(true)
                viewItemRecommended.setProcessing(true)
                // Looked up before removeJob, which drops the entry from currentJobs. If no entry
                // is found, the dislike call is skipped, but the card is still removed and
                // counted.
                val job = findJob(viewItemRecommended.jobId)
                if (job != null) {
                    dislikeJobsInteractor.dislikeJob(job, jobContextAnalytics)
                }
                removeJob(viewItemRecommended)
                incrementPassedCount()
                events.value = JobDisliked
                viewItemRecommended.setProcessing(false)
                loadingVisibility.setVisible(false)
            } catch (e: CancellationException) {
                resetJobCard(viewItemRecommended)
                loadingVisibility.setVisible(false)
                Logger.error(e)
                throw e
            } catch (e: DataSourceError) {
                resetJobCard(viewItemRecommended)
                Logger.error(e)
                showErrorMessage(UiMessage.map(StringIds.dislikeJobError))
                loadingVisibility.setVisible(false)
            }
        }
    }

    // The card is marked processing, and the start event is tracked in its own coroutine. The two
    // callbacks reach back through the companion's onApplyClicked and refreshJobCardStatic.
    private fun onJobApply(viewItem: JobCardItem, job: Job, jobContextAnalytics: JobContextAnalytics) {
        launch {
            viewItem.setProcessing(true)
            trackJobCardApplyStartEvent(job, jobContextAnalytics)
            // When the apply does not go through, the card stays in the deck with its progress
            // state cleared.
            startApplyFlow(
                job,
                jobContextAnalytics,
                OnJobApplyApplyCallback(this@TopPicksViewModel, viewItem),
                OnJobApplyRefreshCallback(this@TopPicksViewModel, viewItem),
            )
        }
    }

    // Wired to each card's onApplyClicked in createJobCardItem; wraps onJobApply in the loading
    // indicator.
    private fun onJobRecommendationApply(
        job: Job,
        viewItemRecommended: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
    ) {
        launch {
            loadingVisibility.setVisible(true)
            onJobApply(viewItemRecommended, job, jobContextAnalytics)
            loadingVisibility.setVisible(false)
        }
    }

    // The save runs in OnSaveClickedCoroutine, which gets this model and whose success path per
    // the companion docs is onDismissClicked. onSaved defaults to a no-op, which the card's
    // onLikeClicked reference relies on.
    private fun onSaveClicked(
        viewItem: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        onSaved: () -> Unit = {},
    ) {
        launch {
            OnSaveClickedCoroutine(viewItem, this@TopPicksViewModel, onSaved, jobContextAnalytics).invokeSuspend()
        }
    }

    // Success path of a save: removes the card, bumps savedCount, advances and emits JobSaved.
    private fun onJobSaved(viewItem: JobCardItem) {
        removeJob(viewItem)
        incrementSavedCount()
        events.value = JobSaved
    }

    // Builds the OpenJobDetails event and emits nothing when the card's job is no longer in
    // currentJobs.
    private fun onJobDetailsClicked(
        viewItem: JobCardItem,
        jobContextAnalytics: JobContextAnalytics,
        autoApply: Boolean,
    ) {
        // Index among JobCardItems only, -1 when the card is already gone; it is used only if the
        // analytics rank is null.
        val index = jobItems.filterIsInstance<JobCardItem>().indexOf(viewItem)
        val legacyJob = findJob(viewItem.jobId)?.toLegacyJob() ?: return
        val recommendationInfo = RecommendedJobInfo(
            legacyJob.analytics?.recommendationId,
            recommendationSourceOf(legacyJob.analytics?.source),
        )
        // the rank from the analytics context wins over the card's index in the list
        val position = jobContextAnalytics.rank?.toInt() ?: index
        // Zero when the job carries no search metadata.
        val searchResultCount = legacyJob.analytics?.searchMetadata?.resultCount ?: 0
        events.value = OpenJobDetails(
            viewItem.jobId,
            recommendationInfo,
            jobContextAnalytics,
            position,
            searchResultCount,
            autoApply,
        )
    }

    // Fetches the first page again and replaces the whole deck, publishing straight to jobCards.
    private suspend fun reloadFirstPageOfOnsiteJobs() {
        loadFirstPageOfOnsiteJobs()
        // Added before the new cards are built, so their ranks follow the old deck: with 10 old
        // items and offset 0, the new cards get indices 10 to 19.
        jobIndexOffset += jobItems.size
        val newJobItems = createJobCardItems(
            recommendedJobs,
            { getJobContextAnalytics(it) },
            topPicksCardConfig(),
        )
        jobItems.clear()
        jobItems.addAll(newJobItems)
        jobCards.set(newJobItems)
        setCurrentJobs(recommendedJobs)
    }

    // currentJobs is set before impressions are tracked because trackJobImpressions resolves each
    // card through findJob; with the old list, new cards would be skipped.
    private fun reloadJobs(jobs: List<ProfileJobEntry>) {
        val recommendedJobViewItems = createJobCardItems(
            jobs,
            { getJobContextAnalytics(it) },
            topPicksCardConfig(),
        )
        jobItems.clear()
        setCurrentJobs(jobs)
        trackJobImpressions(recommendedJobViewItems)
        jobItems.addAll(recommendedJobViewItems)
    }

    // Matches by job id, so every entry with that id leaves both lists. The offsets reset to 0,
    // and with reload true, loadTopPicks refetches the first page into recommendedJobs without
    // rebuilding cards.
    private fun removeJob(viewItem: JobCardItem, reload: Boolean = true) {
        resetOffsets()
        currentJobs.removeAll { it.job.id == viewItem.jobId }
        recommendedJobs.removeAll { it.job.id == viewItem.jobId }
        jobItems.remove(viewItem)
        if (reload) {
            launch {
                loadTopPicks()
            }
        }
    }

    // Zeroes all counters, hides both badges and goes back to the first card; moveToPosition(1) is
    // checked against the current jobCards size.
    private fun resetProgress() {
        appliedCount.set(0)
        passedJobsCounter.set(0)
        savedCount.set(0)
        savedVisibility.set(Visibility.Gone)
        appliedVisibility.set(Visibility.Gone)
        moveToPosition(1)
        updatePageText()
    }

    private fun resetOffsets() {
        pageOffset = 0
        jobIndexOffset = 0
    }

    private fun setCurrentJobs(jobs: List<ProfileJobEntry>) {
        currentJobs.clear()
        currentJobs.addAll(jobs)
    }

    // When the card is no longer in jobItems (index -1), only its processing flag is cleared.
    private fun resetJobCard(viewItem: JobCardItem) {
        viewItem.setProcessing(false)
        val index = jobItems.indexOf(viewItem)
        if (index != -1) {
            // setting the same item again notifies the list observers
            jobItems[index] = viewItem
        }
    }

    // Each card's click, apply, dislike and like callbacks are bound to this view model, so every
    // card gesture ends in one of the handlers above.
    private fun createJobCardItem(
        entry: ProfileJobEntry,
        analyticsProvider: (ApplyAction?) -> JobContextAnalytics,
        cardConfig: CardConfig,
    ): JobCardItem {
        val job = entry.job
        val detailsAction = { viewItem: JobCardItem, jobContextAnalytics: JobContextAnalytics ->
            onJobDetailsClicked(viewItem, jobContextAnalytics, false)
        }
        return JobCardItem(
            title = job.jobPosting.title,
            jobId = job.id,
            cardConfig = cardConfig,
            savedStatus = SavedStatus.NONE,
            company = job.companyInfo.name,
            locations = job.jobPosting.locations.firstOrNull()
                ?.let { listOfNotNull(it.locality, it.region).joinToString() }.orEmpty(),
            description = job.jobPosting.description,
            employmentType = job.jobPosting.employmentTypes.joinToString { it.value },
            salary = salaryFormatter.format(job.jobPosting.salary) ?: "",
            isOffsite = job.isOffsiteApply,
            isOnsite = job.isOnsiteApply,
            isExpired = false,
            isNew = false,
            applied = false,
            jobContextAnalyticsFactory = analyticsProvider,
            logoData = CompanyLogoData(job.companyInfo.logo, job.companyInfo.name),
            isProcessing = false,
            posted = job.dateInfo.formattedDate.orEmpty(),
            onCardClicked = detailsAction,
            onApplyClicked = { viewItem, jobContextAnalytics ->
                onJobRecommendationApply(job, viewItem, jobContextAnalytics)
            },
            onDislikeClicked = ::onDislikeClicked,
            onLikeClicked = ::onSaveClicked,
        )
    }

    // Each card gets the provider for index + jobIndexOffset; for example, the third entry with
    // offset 10 gets index 12.
    private fun createJobCardItems(
        jobs: List<ProfileJobEntry>,
        analyticsProviderFactory: (Int) -> (ApplyAction?) -> JobContextAnalytics,
        cardConfig: CardConfig,
    ): List<JobCardItem> =
        jobs.mapIndexed { index, entry ->
            createJobCardItem(entry, analyticsProviderFactory(index + jobIndexOffset), cardConfig)
        }

    // Null when no entry in currentJobs has that id.
    private fun findJob(jobId: JobId): Job? =
        currentJobs.firstOrNull { it.job.id == jobId }?.job

    // Onsite applies get the quick-apply dialog config; all others get the default.
    private fun showPushPermissionDialog(isOnsiteApply: Boolean) {
        val config = if (isOnsiteApply) PushPermissionDialogConfig.quickApplyConfig() else PushPermissionDialogConfig.defaultConfig()
        events.value = ShowPushPermissionDialog(PushPermissionArgs(config))
    }

    // The load-more control stays only while hasMoreJobs is true, and the hint is cleared since
    // there is no card to swipe.
    private fun showEndOfList() {
        loadMoreVisibility.set(hasMoreJobs.toVisibility())
        endOfListVisibility.set(Visibility.Visible)
        cardStackVisibility.set(Visibility.Gone)
        hintText.set("")
    }

    private fun hideEndOfList() {
        loadMoreVisibility.set(hasMoreJobs.toVisibility())
        endOfListVisibility.set(Visibility.Gone)
        cardStackVisibility.set(Visibility.Visible)
        hintText.set(stringsProvider.getSwipeHintText())
    }

    // Cards whose job is not in currentJobs are skipped. Analytics are built with a null action,
    // and the same list feeds impressions, viewed jobs and the bus event.
    private fun trackJobImpressions(items: List<JobCardItem>) {
        val jobsWithAnalytics = items.mapNotNull { item ->
            findJob(item.jobId)?.let { job -> job to item.jobContextAnalyticsFactory(null) }
        }
        val legacyJobsWithAnalytics = jobsWithAnalytics.map { (job, analytics) ->
            job.toLegacyJob() to analytics
        }
        appAnalyticsInteractor.trackJobImpressions(legacyJobsWithAnalytics)
        appAnalyticsInteractor.trackJobsViewed(legacyJobsWithAnalytics.map { it.first })
        postJobImpressionsEvent(jobsWithAnalytics)
    }

    private fun postJobImpressionsEvent(jobsWithAnalytics: List<Pair<Job, JobContextAnalytics>>) {
        val event = JobImpressionsEvent(jobsWithAnalytics.map { JobImpression(it) })
        analyticsEventBus.post(event)
    }

    // Captures the index now and takes the apply action later, when the card asks for its
    // analytics.
    private fun getJobContextAnalytics(viewItemIndex: Int): (ApplyAction?) -> JobContextAnalytics =
        { action -> jobContextAnalyticsFactory.create(viewItemIndex, action) }

    // Runs in its own coroutine. A NullEventParamException while building the event is logged, and
    // the event is dropped. SVX jobs are tagged SVX, all others PROFILE.
    private fun trackJobCardApplyStartEvent(job: Job, jobContextAnalytics: JobContextAnalytics) {
        launch {
            try {
                val source = if (job.source.isSvx) JobServiceSource.SVX else JobServiceSource.PROFILE
                analyticsEventBus.post(
                    JobCardApplyStartEvent.create(job, jobContextAnalytics, null, source),
                )
            } catch (e: NullEventParamException) {
                Logger.warn(e, "Exception while creation of ${JobCardApplyStartEvent::class}")
            }
        }
    }

    private fun trackJobFeedCardClicked(job: LegacyJob, source: JobDetailsSource) {
        try {
            val event = JobEventFactory.createJobFeedCardClickedEvent(job, source)
            analyticsEventBus.post(event)
        } catch (e: NullEventParamException) {
            Logger.warn(e, "Could not create JobFeedCardClickedEvent")
        }
    }

    // Returns null on any failure except cancellation, which is rethrown. A null personalized is
    // sent as false.
    private suspend fun getJobRecommendationPage(
        offset: Int,
        limit: Int = 10,
        jobTypes: List<ApplyType>? = null,
        personalized: Boolean? = null,
        pageSource: PageSource,
    ): RecommendedJobsPage? =
        try {
            val request = RecommendationsRequest(jobTypes, pageSource, offset, limit, personalized ?: false)
            // A page that brings no jobs is the last one.
            val jobs = appJobInteractor.fetchJob(request)
            // Example: offset 0 and limit 10 returning 4 jobs gives a page of 4 entries at offset
            // 0 that is not the last.
            RecommendedJobsPage(jobs.map { ProfileJobEntry(it) }, offset, jobs.isEmpty())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.warn(e, "problems fetching jobs")
            null
        }

    private fun updatePageText() {
        // Example: position 3 with 10 cards in jobCards passes 3 and 10 to the strings provider.
        val text = stringsProvider.getPageText(currentPosition, jobCards.get().size)
        pageText.set(text)
    }

    // The flag parameters depend on whether this is the app's first launch. Both values are null
    // when there is no parameter for the user.
    private suspend fun getTopPicsJobsParamFromFeatureFlag(): Pair<Boolean?, List<ApplyType>?> {
        val params = jobsParamFeatureFlags.current()
        val jobsParam = params.forUser(appBehaviorInteractor.isFirstLaunch())
        return Pair(jobsParam?.isEnabled, jobsParam?.jobsParams)
    }

    // Initial load: fetch, build cards with impressions, then publish only non-hidden cards. The
    // page text is updated after jobCards so it counts the published deck.
    fun loadCards() {
        launch {
            val isLoading = loadingVisibility.get().isVisible()
            if (!isLoading) {
                loadingVisibility.setVisible(true)
            }
            loadFirstPageOfOnsiteJobs()
            reloadJobs(recommendedJobs)
            jobCards.set(jobItems.filterIsInstance<JobCardItem>().filter { !it.isHidden })
            updatePageText()
            if (!isLoading) {
                loadingVisibility.setVisible(false)
            }
        }
    }

    // resetProgress runs after the reload so its moveToPosition(1) is checked against the new
    // deck; hideEndOfList then brings the stack back.
    fun loadMore() {
        launch {
            loadingVisibility.setVisible(true)
            reloadFirstPageOfOnsiteJobs()
            resetProgress()
            hideEndOfList()
            loadingVisibility.setVisible(false)
        }
    }

    // A null position is ignored. The position must lie within jobCards, and the card is then
    // matched in jobItems by jobId; without a match nothing is saved.
    override fun onSaveCard(position: Int?) {
        if (position != null) {
            val card = jobCards.get()[position]
            val viewItem = jobItems.filterIsInstance<JobCardItem>().firstOrNull { it.jobId == card.jobId }
            if (viewItem != null) {
                onSaveClicked(viewItem, viewItem.createAnalytics())
            }
        }
    }

    fun refreshHintText() {
        hintText.set(stringsProvider.getSwipeHintText())
    }

    // Counters move once per action even when no card matches, while each matching card triggers
    // its own removal and reload. Hidden only removes, Viewed does nothing, and Applied also asks
    // for push permission.
    fun onJobAction(job: Job, jobAction: JobAction) {
        val matchingItems = jobItems.filterIsInstance<JobCardItem>().filter { it.jobId == job.id }
        when (jobAction) {
            is JobAction.Applied -> {
                showPushPermissionDialog(job.isOnsiteApply)
                matchingItems.forEach { removeJob(it) }
                incrementAppliedCount()
                events.value = JobApplied
            }

            is JobAction.Disliked -> {
                matchingItems.forEach { removeJob(it) }
                incrementPassedCount()
                events.value = JobDisliked
            }

            is JobAction.Saved -> {
                matchingItems.forEach { removeJob(it) }
                incrementSavedCount()
                events.value = JobSaved
            }

            is JobAction.Hidden -> {
                matchingItems.forEach { removeJob(it) }
            }

            is JobAction.Viewed -> Unit
        }
    }

    // Example: on position 1 this dislikes jobCards index 0, the same as a click on that card.
    fun dislikeCurrentCard() {
        onCardDislike(currentPosition - 1, ApplyAction.CLICK)
    }

    public override fun showErrorMessage(message: UiMessage) {
        messages.value = message
    }

    override fun onCardAppeared(position: Int) {}

    override fun onDragStateChanged(isDragging: Boolean) {}

    // A null position is ignored. The gesture goes to the matched card; ApplyAction values other
    // than CLICK and SWIPE are ignored.
    override fun onCardApply(position: Int?, applyAction: ApplyAction) {
        if (position != null) {
            val card = jobCards.get()[position]
            val viewItem = jobItems.filterIsInstance<JobCardItem>().firstOrNull { it.jobId == card.jobId }
            when (applyAction) {
                ApplyAction.CLICK -> viewItem?.clickApply()
                ApplyAction.SWIPE -> viewItem?.swipeApply()
                else -> Unit
            }
        }
    }

    override fun isRewinding(): Boolean = rewinding

    // Same lookup as onCardApply, handing a click or swipe dislike to the matched card.
    override fun onCardDislike(position: Int?, applyAction: ApplyAction) {
        if (position != null) {
            val card = jobCards.get()[position]
            val viewItem = jobItems.filterIsInstance<JobCardItem>().firstOrNull { it.jobId == card.jobId }
            when (applyAction) {
                ApplyAction.CLICK -> viewItem?.clickDislike()
                ApplyAction.SWIPE -> viewItem?.swipeDislike()
                else -> Unit
            }
        }
    }

    fun applyCurrentCard() {
        onCardApply(currentPosition - 1, ApplyAction.CLICK)
    }

    fun saveCurrentCard() {
        onSaveCard(currentPosition - 1)
    }

    override fun onAnimationStateChanged(isAnimating: Boolean) {}

    // Clamps past the end: with 10 cards, position 11 shows the end-of-list and stays at 10.
    // Values below 1 are not clamped.
    fun moveToPosition(position: Int) {
        var newPosition = position
        if (newPosition > jobCards.get().size) {
            showEndOfList()
            newPosition = jobCards.get().size
        }
        currentPosition = newPosition
    }

    override fun isDragging(): Boolean = dragging

    // Emits a navigation event only; the state here is unchanged.
    fun showAppliedJobs() {
        events.value = ShowAppliedJobs
    }

    override fun isAnimating(): Boolean = animating

    fun showDislikedJobs() {
        events.value = ShowDislikedJobs
    }

    fun showSavedJobs() {
        events.value = ShowSavedJobs
    }

    // Static bridges that take the model explicitly, so helper classes such as the apply
    // callbacks, OnSaveClickedCoroutine and CreateJobPageFunction can reach private members.
    companion object {
        /**
         * The analytics provider of the card at [index]; [CreateJobPageFunction] hands it to the
         * cards it builds.
         */
        fun getJobContextAnalyticsProvider(model: TopPicksViewModel, index: Int): (ApplyAction?) -> JobContextAnalytics =
            model.getJobContextAnalytics(index)

        /** The apply of [viewItem] went through ([OnJobApplyApplyCallback]). */
        fun onApplyClicked(model: TopPicksViewModel, viewItem: JobCardItem) {
            model.onJobApplied(viewItem)
        }

        /** The apply of [viewItem] did not go through: the card is shown again ([OnJobApplyRefreshCallback]). */
        fun refreshJobCardStatic(model: TopPicksViewModel, viewItem: JobCardItem) {
            model.onJobApplyCancelled(viewItem)
        }

        fun getSaveJobInteractor(model: TopPicksViewModel): SaveJobInteractor = model.savedJobInteractor

        fun getAnalyticsInteractor(model: TopPicksViewModel): AppAnalyticsInteractor = model.appAnalyticsInteractor

        /**
         * Null when the id is not in currentJobs, as in findJob.
         */
        fun findJobStatic(model: TopPicksViewModel, jobId: JobId): Job? = model.findJob(jobId)

        /** [viewItem] was saved: it leaves the stack and counts as saved ([OnSaveClickedCoroutine]). */
        fun onDismissClicked(model: TopPicksViewModel, viewItem: JobCardItem) {
            model.onJobSaved(viewItem)
        }
    }
}
