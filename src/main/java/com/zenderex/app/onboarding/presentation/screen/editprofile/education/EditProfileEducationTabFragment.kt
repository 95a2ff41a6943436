/*
 * Shows the education list for profile editing, using a view model injected by Koin, and turns
 * that view model's commands into navigation on the host activity. Subscription starts in onCreate
 * after the base setup; each command either closes the activity, moves to the next profile page
 * or, if null, is logged.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.education

import android.os.Bundle
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.educationlist.EducationListFragment
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import com.zenderex.app.onboarding.presentation.screen.editprofile.education.EditProfileEducationViewModel as EditProfileViewModel
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class EditProfileEducationTabFragment : EducationListFragment() {

    override val viewModel: EditProfileViewModel by viewModel()

    override val viewScreenName: AppScreenName = EditProfileViewModel.screenName()

    override val screenName: AppScreenName = AppScreenName.EDIT_PROFILE_EDIT_EDUCATION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        // The fragment itself is the lifecycle owner, so commands arrive only while it is active
        // and the observer is removed when it is destroyed.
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

    companion object Factory {

        fun createFragment() = EditProfileEducationTabFragment()
    }
}
