/*
 * Runs the visibility tab of the profile editor. It mirrors the skill tab: it observes the
 * Koin-provided view model's commands from onCreate and turns each one into an activity action. It
 * either advances the ProfileActivity to its next page or finishes the activity, and a null
 * command is logged instead of thrown.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.visibility

import android.os.Bundle
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import com.zenderex.app.onboarding.presentation.base.visibility.VisibilityTabFragment
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditProfileVisibilityTabFragment : VisibilityTabFragment() {

    override val viewModel: EditProfileVisibilityViewModel by viewModel()
    /**
     * Unlike the skill tab's function, this is a property read once when the fragment is
     * constructed.
     */
    override val screenName: AppScreenName = EditProfileVisibilityViewModel.screenName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing the fragment as lifecycle owner ties delivery to the fragment's lifecycle, so no
        // commands arrive after it is destroyed.
        viewModel.command.observe(this) {
            handleCommand(it)
        }
    }

    private fun handleCommand(command: EditProfileVisibilityCommand?) {
        when (command) {
            is NavigateNextCommand -> (requireActivity() as ProfileActivity).goToNextPage()
            is CloseProfileCommand -> requireActivity().finish()
            null -> Logger.error("Received null command", NullCommandException())
        }
    }
}
