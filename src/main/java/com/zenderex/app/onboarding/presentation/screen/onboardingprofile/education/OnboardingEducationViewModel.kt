/*
 * Fits the shared education list to the onboarding profile. The continue button is always shown,
 * the title is the education list title, and pressing continue posts CloseProfileCommand to end
 * this profile step. onResume does nothing here, and the tab is tracked under the onboarding
 * education screen name.
 */
package com.zenderex.app.onboarding.presentation.screen.onboardingprofile.education

import androidx.lifecycle.LiveData
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.educationlist.EducationListViewModel
import com.zenderex.app.onboarding.presentation.base.educationlist.EducationMapper
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.CloseProfileCommand
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.Command
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent
import com.lorsalin.jobr.R.string as StringRes

/**
 * The education tab of the onboarding profile.
 */
class OnboardingEducationViewModel(
    profileRepository: ProfileRepository,
    educationListViewModel: EducationMapper,
    dispatcher: CoroutineDispatcher,
) : EducationListViewModel(profileRepository, educationListViewModel, dispatcher) {

    private val commands = SingleLiveEvent<Command>()

    /**
     * Fixed to Visible, so the continue button is on this tab whatever the list holds.
     */
    override val continueVisibility: Visibility = Visibility.Visible

    override val titleRes: Int = StringRes.education_list_title

    fun commands(): LiveData<Command> = commands

    /**
     * The list follows the profile's educations from onCreate on, so there is nothing to reload.
     */
    override fun onResume() {
        // ignore
    }

    override fun onContinueClicked() {
        // Setting value posts on the calling thread, so this must run on the main thread, as click
        // handlers do.
        commands.value = CloseProfileCommand
    }

    companion object {
        fun screenName(): AppScreenName = AppScreenName.ONBOARDING_EDUCATION
    }
}
