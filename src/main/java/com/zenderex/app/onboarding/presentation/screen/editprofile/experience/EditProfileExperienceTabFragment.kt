/*
 * Shows the work experience list during profile editing and reacts to commands from its injected
 * view model by closing the host activity or moving it to the next page. It uses the education
 * tab's command types and handles them the same way: the observer is registered in onCreate after
 * the base setup, CloseProfileCommand finishes the activity, GoToNextCommand moves to the next
 * profile page, and a null command is only logged.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.experience

import android.os.Bundle
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.experiencelist.ExperienceListFragment
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import com.zenderex.app.onboarding.presentation.screen.editprofile.education.CloseProfileCommand
import com.zenderex.app.onboarding.presentation.screen.editprofile.education.GoToNextCommand
import com.zenderex.app.onboarding.presentation.screen.editprofile.education.ProfileLifecycleCommand
import com.zenderex.app.onboarding.presentation.screen.editprofile.experience.EditProfileExperienceViewModel as EditProfileViewModel
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditProfileExperienceTabFragment : ExperienceListFragment() {

    override val viewModel: EditProfileViewModel by viewModel()

    /**
     * Two names are kept: this one comes from the view model, while screenName below is a fixed
     * constant for the edit-experience screen.
     */
    override val analyticsScreenName: AppScreenName = EditProfileViewModel.screenName()

    override val screenName: AppScreenName = AppScreenName.EDIT_PROFILE_EDIT_WORK_EXPERIENCE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.commands().observe(this) { command ->
            handleCommand(command)
        }
    }

    private fun handleCommand(command: ProfileLifecycleCommand?) {
        when (command) {
            is CloseProfileCommand -> requireActivity().finish()
            is GoToNextCommand -> (requireActivity() as ProfileActivity).goToNextPage()
            null -> Logger.i(message = "Received null command", exception = NullCommandException())
        }
    }

    companion object {

        fun createFragment() = EditProfileExperienceTabFragment()
    }
}
