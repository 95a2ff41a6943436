/*
 * Sets up the edit-profile education tab on top of EducationListViewModel. The continue button is
 * always shown and the title is the education list title. A tap on continue posts GoToNextCommand
 * once to the screen, which observes it through commands().
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.education

import androidx.lifecycle.LiveData
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.educationlist.EducationListViewModel
import com.zenderex.app.onboarding.presentation.base.educationlist.EducationMapper
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import livedata.SingleLiveEvent
import com.lorsalin.jobr.R.string as StringRes

/**
 * The education tab of the edit-profile screen.
 */
class EditProfileEducationViewModel(
    profileRepository: ProfileRepository,
    educationListViewModel: EducationMapper,
    dispatcher: CoroutineDispatcher,
) : EducationListViewModel(profileRepository, educationListViewModel, dispatcher) {

    /**
     * This is private and exposed as plain LiveData through commands(), so only this view model
     * can post commands.
     */
    private val commands = SingleLiveEvent<ProfileLifecycleCommand>()

    override val continueVisibility: Visibility = Visibility.Visible

    override val titleRes: Int = StringRes.education_list_title

    fun commands(): LiveData<ProfileLifecycleCommand> = commands

    /**
     * The list follows the profile's educations from onCreate on, so there is nothing to reload.
     */
    override fun onResume() {
        // ignore
    }

    override fun onContinueClicked() {
        commands.value = GoToNextCommand
    }

    /**
     * The analytics screen name, read without an instance of the view model.
     */
    companion object {
        fun screenName(): AppScreenName = AppScreenName.EDIT_PROFILE_EDUCATION
    }
}
