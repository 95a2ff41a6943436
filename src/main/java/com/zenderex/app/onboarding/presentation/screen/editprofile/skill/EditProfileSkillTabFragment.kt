/*
 * Runs the skill tab of the profile editor. The view model comes from Koin, and its command stream
 * is observed from onCreate so that each command acts on the host activity. A next-page command
 * calls goToNextPage on the ProfileActivity, a close command finishes the activity, and a null
 * command is only logged.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.skill

import android.os.Bundle
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import com.zenderex.app.onboarding.presentation.base.skill.SkillTabFragment
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditProfileSkillTabFragment : SkillTabFragment() {

    override val viewModel: EditProfileSkillViewModel by viewModel()
    override fun screenName(): AppScreenName = EditProfileSkillViewModel.screenName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.command.observe(this) {
            handleCommand(it)
        }
    }

    /**
     * The next-page branch casts the host to ProfileActivity, so any other host throws
     * ClassCastException there.
     */
    private fun handleCommand(command: EditProfileSkillCommand?) {
        when (command) {
            is NavigateNextCommand -> (requireActivity() as ProfileActivity).goToNextPage()
            is CloseProfileCommand -> requireActivity().finish()
            null -> Logger.error("Received null command", NullCommandException())
        }
    }
}
