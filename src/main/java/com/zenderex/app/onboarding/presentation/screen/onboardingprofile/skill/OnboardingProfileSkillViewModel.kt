package com.zenderex.app.onboarding.presentation.screen.onboardingprofile.skill

import androidx.lifecycle.LiveData
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.skill.SkillTabViewModel
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.Command
import com.zenderex.app.profile.domain.ProfileLookupInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent
import strings.StringsProvider

/**
 * The skills tab of the onboarding profile.
 */
class OnboardingProfileSkillViewModel(
    profileRepository: ProfileRepository,
    lookupInteractor: ProfileLookupInteractor,
    stringsProvider: StringsProvider,
    dispatcher: CoroutineDispatcher,
) : SkillTabViewModel(profileRepository, lookupInteractor, stringsProvider, dispatcher) {

    private val commands = SingleLiveEvent<Command>()

    override val visibility: Visibility = Visibility.Visible

    /**
     * No limit: onAddSkill refuses only blank names and skills already on the profile.
     */
    override val skillLimit: Int = Int.MAX_VALUE

    fun commands(): LiveData<Command> = commands

    /**
     * The skills load when the tab is created (refresh), not with its view.
     */
    override fun onViewCreated() {
        // ignore
    }

    override fun onViewDestroyed() {
        // ignore
    }

    companion object {
        fun screenName(): AppScreenName = AppScreenName.ONBOARDING_SKILLS
    }
}
