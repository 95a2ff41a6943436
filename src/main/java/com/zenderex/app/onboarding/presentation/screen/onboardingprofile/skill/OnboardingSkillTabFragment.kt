/*
 * Plugs the skill tab screen into onboarding with its own view model and a screen name supplied by
 * that view model's companion. From onCreate it observes view model commands; CloseProfileCommand
 * moves the hosting ProfileActivity forward one page, and a null is logged as an error.
 */
package com.zenderex.app.onboarding.presentation.screen.onboardingprofile.skill

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import com.zenderex.app.onboarding.presentation.base.skill.SkillTabFragment
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.CloseProfileCommand
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.Command
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 0)
class OnboardingSkillTabFragment : SkillTabFragment() {
    override val viewModel: OnboardingProfileSkillViewModel by viewModel()

    /**
     * Unlike the other tabs, the base asks for the name through a function.
     */
    override fun screenName(): AppScreenName = OnboardingProfileSkillViewModel.screenName()

    private fun handleCommand(command: Command?) {
        // Any non-null command other than CloseProfileCommand is ignored.
        when (command) {
            is CloseProfileCommand -> (requireActivity() as ProfileActivity).goToNextPage()
            null -> Logger.error("Received null command", NullCommandException())
        }
    }

    private fun dispatchCommand(command: Command?) {
        handleCommand(command)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the fragment as lifecycle owner, so it is subscribed once per fragment instance.
        viewModel.commands().observe(this) { command ->
            dispatchCommand(command)
        }
    }
}
