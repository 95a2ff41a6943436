/*
 * Passes its fifteen dependencies unchanged to JobApplyViewModel, with coroutineDispatcher handed
 * on as baseCoroutineDispatcher, and changes only how errors leave the apply flow. Each UiMessage
 * given to showErrorMessage is placed on errorMessages, which the screen must observe to show it.
 * Everything else about applying, such as the apply commands, comes from the base class as it is.
 */
package com.zenderex.app.jobs.apply.presentation.vm

import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.apply.usecase.CompleteApplyUseCase
import com.zenderex.app.data.ProfileAvatarRepository
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.rateapp.RateAppShowInteractor
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.jobs.domain.JobsDomainRepository
import com.zenderex.app.jobs.knockoutquestions.domain.KnockoutQuestionsInteractor
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.svx.apply.JobApplyViewModel
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent
import messages.ErrorMapper as UiMessage
import strings.StringsProvider

/**
 * The apply flow of the apply confirmation's similar jobs (quick apply from a card): its apply
 * commands go to the screen's command handler, its error messages to [errorMessages].
 */
class SimilarJobsApplyViewModel(
    jobsInteractor: JobsDomainRepository,
    appJobInteractor: AppJobInteractor,
    profileInteractor: ProfileInteractor,
    profileRepository: ProfileRepository,
    lookupInteractor: AppLookupInteractor,
    rateAppShowInteractor: RateAppShowInteractor,
    stringsProvider: StringsProvider,
    appModeInteractor: AppModeInteractor,
    documentsInteractor: DocumentsInteractor,
    locationInteractor: LocationInteractor,
    avatarRepository: ProfileAvatarRepository,
    knockoutQuestionsInteractor: KnockoutQuestionsInteractor,
    analyticsEventBus: AnalyticsTracker,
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
    analyticsEventBus = analyticsEventBus,
    completeApplyUseCase = completeApplyUseCase,
    baseCoroutineDispatcher = coroutineDispatcher,
) {

    /** The apply flow's error messages, one-shot, for the screen to show. */
    val errorMessages = SingleLiveEvent<UiMessage>()

    /**
     * There is no call to super, so the base class's own showErrorMessage never runs for this view
     * model. A message reaches the user only through an observer of errorMessages. If nothing
     * observes it, the error is not shown at all.
     */
    override fun showErrorMessage(message: UiMessage) {
        // The message is stored exactly as it was received, with no mapping or filtering on the
        // way.
        errorMessages.value = message
    }
}
