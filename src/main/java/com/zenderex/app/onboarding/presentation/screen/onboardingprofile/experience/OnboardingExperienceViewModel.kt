/*
 * Fits the shared experience list to the onboarding profile. Its title is the experience tab title
 * and the list is always visible. Back posts CloseProfileCommand, so leaving this tab ends the
 * profile step. Adding a new experience first dismisses any open dialog.
 */
package com.zenderex.app.onboarding.presentation.screen.onboardingprofile.experience

import androidx.lifecycle.LiveData
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.experiencelist.ExperienceListViewModel
import com.zenderex.app.onboarding.presentation.base.experiencelist.ExperienceMapper
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.CloseProfileCommand
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.Command
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent
import com.lorsalin.jobr.R.string as StringRes

/**
 * The work experience tab of the onboarding profile.
 */
class OnboardingExperienceViewModel(
    profileRepository: ProfileRepository,
    experienceListViewModel: ExperienceMapper,
    dispatcher: CoroutineDispatcher,
) : ExperienceListViewModel(experienceListViewModel, profileRepository, dispatcher) {

    private val commands = SingleLiveEvent<Command>()

    override val titleResId: Int = StringRes.tab_experience

    /**
     * Fixed to Visible, so the list shows whatever the profile holds.
     */
    override val listVisibility: Visibility = Visibility.Visible

    fun commands(): LiveData<Command> = commands

    override fun onBackClicked() {
        // Back counts as done for this step, with the same command that continue sends on the
        // education tab.
        commands.value = CloseProfileCommand
    }

    /**
     * Opens the form for a new experience (the list's NavigateNextCommand).
     */
    override fun onAddClicked() {
        dismissDialog()
    }

    companion object {
        fun screenName(): AppScreenName = AppScreenName.ONBOARDING_WORK_EXPERIENCE
    }
}
