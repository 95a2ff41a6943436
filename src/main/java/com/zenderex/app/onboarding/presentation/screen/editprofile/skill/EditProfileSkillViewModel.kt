package com.zenderex.app.onboarding.presentation.screen.editprofile.skill

import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.skill.SkillTabViewModel
import com.zenderex.app.profile.domain.ProfileLookupInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent
import strings.StringsProvider

/**
 * The skills tab of the edit-profile screen.
 */
class EditProfileSkillViewModel(
    profileRepository: ProfileRepository,
    lookupInteractor: ProfileLookupInteractor,
    stringsProvider: StringsProvider,
    dispatcher: CoroutineDispatcher,
) : SkillTabViewModel(profileRepository, lookupInteractor, stringsProvider, dispatcher) {

    val command = SingleLiveEvent<EditProfileSkillCommand>()

    override val visibility: Visibility = Visibility.Visible

    /**
     * No limit: onAddSkill refuses only blank names and skills already on the profile.
     */
    override val skillLimit: Int = Int.MAX_VALUE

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
        val screenName = AppScreenName.EDIT_PROFILE_SKILLS
    }
}

/** What the edit-profile skills tab asks of its screen. */
sealed class EditProfileSkillCommand

/** Go on to the profile's next tab. */
object NavigateNextCommand : EditProfileSkillCommand()

/** Leave the profile screen. */
object CloseProfileCommand : EditProfileSkillCommand()
