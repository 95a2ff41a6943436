package com.zenderex.app.onboarding.presentation.screen.editprofile.visibility

import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.diversity.DiversityInteractor
import com.zenderex.app.onboarding.presentation.base.visibility.VisibilityTabViewModel
import com.zenderex.app.profile.domain.ProfileVisibilityInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent
import strings.StringsProvider
import usecases.ShouldShowDiversityToggleUseCase
import com.lorsalin.jobr.R.layout as LayoutIds

/**
 * The visibility tab of the edit-profile screen.
 */
class EditProfileVisibilityViewModel(
    diversityInteractor: DiversityInteractor,
    visibilityInteractor: ProfileVisibilityInteractor,
    shouldShowDiversityToggle: ShouldShowDiversityToggleUseCase,
    stringsProvider: StringsProvider,
    profileRepository: ProfileRepository,
    dispatcher: CoroutineDispatcher,
) : VisibilityTabViewModel(
    visibilityInteractor,
    diversityInteractor,
    shouldShowDiversityToggle,
    stringsProvider,
    profileRepository,
    dispatcher,
) {

    val command = SingleLiveEvent<EditProfileVisibilityCommand>()

    override fun getLayoutId(): Int = LayoutIds.fragment_visibility_tab

    override fun getVisibility(): Visibility = Visibility.Visible

    /**
     * The options and the diversity flag load in onCreate.
     */
    override fun onInitialize() {
        // ignore
    }

    override fun onCleanup() {
        // ignore
    }

    companion object {
        val screenName = AppScreenName.EDIT_PROFILE_VISIBILITY
    }
}

/** What the edit-profile visibility tab asks of its screen. */
sealed class EditProfileVisibilityCommand

/** Go on to the profile's next tab. */
object NavigateNextCommand : EditProfileVisibilityCommand()

/** Leave the profile screen. */
object CloseProfileCommand : EditProfileVisibilityCommand()
