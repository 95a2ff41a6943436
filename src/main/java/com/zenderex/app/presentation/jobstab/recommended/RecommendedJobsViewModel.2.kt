package com.zenderex.app.presentation.jobstab.recommended

import common.SessionStore
import common.SingleLiveEvent
import events.JobClickedEvent
import experience.ExperienceItem
import featureflags.JobsParamFeatureFlags
import jobitems.JobCardItem
import jobmodel.Job
import searchconfig.SearchProviderConfig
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
import com.zenderex.app.domain.location.toDisplayName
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
import kotlinx.coroutines.u0_2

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
    private var jobItems: List<Job>? = null

    private val messageLiveData: SingleLiveEvent<String> = SingleLiveEvent()
    private val recentLocationsState = SingleLiveEvent<List<SearchLocation>>()

    private val jobs = ArrayList<Job>()
    private val mJobCarouselItems: ObservableArrayList<JobCardItem> = ObservableArrayList()
    private val experienceItems1 = ArrayList<ExperienceItem>()

    // Each view model builds its own search provider with a fresh config, so search state is not
    // shared between instances.
    private val mJobSearchProvider: JobSearchProvider =
        JobSearchProvider(jobSearchInteractor, SearchProviderConfig.create(), distanceUnitResolver)

    private var mFirstRequestMade = true

    // Loading starts in the recommended-jobs state until another loader state is assigned.
    private var loaderState: JobLoaderState = JobLoaderState.RECOMMENDED_JOBS_STATE

    private val recommendedJobsLoaderRunner = JobsLoaderRunner {
        recommendedJobsLoader()
    }
    private val recentSearchJobsLoaderRunner = JobsLoaderRunner { loadMore ->
        recentSearchJobsLoader(loadMore)
    }
    private val recentJobTitleAndLocationJobsLoaderRunner = JobsLoaderRunner { loadMore ->
        recentJobTitleAndLocationJobsLoader(loadMore)
    }
    private val recentProfileLocationJobsLoaderRunner = JobsLoaderRunner { loadMore ->
        recentProfileLocationJobsLoader(loadMore)
    }
    // Ids are held in a set, so adding an id that is already present does not change it.
    private val seenJobIds = mutableSetOf<String>()

    // The unit is resolved once, when the view model is built. A change in the resolver's unit
    // afterwards does not reach this instance until a new view model is created.
    private val distanceUnit: DistanceFilter2.Unit = distanceUnitResolver.unit()

    private suspend fun getMostRecentJobLocation(): SearchLocation? {
        // Only the first emission of the latest-experience flow is read, so later profile edits
        // are not picked up. The result is null only when the flow completes without emitting or
        // emits null. An experience with no location still yields a SearchLocation, with an empty
        // name and code.
        return profileRepository.latestExperienceFlow().firstOrNull()?.let { item ->
            SearchLocation(
                item.details?.location?.toDisplayName() ?: "",
                item.details?.location?.code ?: "",
                null,
                null
            )
        }
    }

    // Callers pass the position before the page. The two are swapped only at the factory call
    // below, so keep that order when editing either signature.
    private fun sendJobClickedEvent(
        job: Job,
        analytics: JobContextAnalytics,
        position: Int,
        page: Int,
        isRecommended: Boolean,
        listName: JobListName
    ) {
        // The event factory takes the page before the position
        val event = JobClickedEvent.create(job, analytics, page, position, isRecommended, listName)
        analyticsEventBus.track(event)
    }

    companion object {
        private val SCREEN_NAME = AppScreenName.RECOMMENDED_JOBS

        /**
         * Every instance reports the same screen name, and it can be read without an instance.
         */
        fun screenName(): AppScreenName {
            return SCREEN_NAME
        }
    }
}
