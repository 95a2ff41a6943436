/*
 * Fits the shared work experience list screen into onboarding by supplying its view model, screen
 * names and command handling. Commands observed from onCreate flow through dispatchCommand into
 * handleCommand: CloseProfileCommand advances the hosting ProfileActivity to its next page, and a
 * null emission is logged as an error.
 */
package com.zenderex.app.onboarding.presentation.screen.onboardingprofile.experience

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.experiencelist.ExperienceListFragment
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.CloseProfileCommand
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.Command
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 0)
class OnboardingExperienceTabFragment : ExperienceListFragment() {
    override val viewModel: OnboardingExperienceViewModel by viewModel()
    /**
     * Overrides a base property, unlike the private field in the education tab, and is distinct
     * from the constant screenName below.
     */
    override val analyticsScreenName = OnboardingExperienceViewModel.screenName()
    override val screenName: AppScreenName = AppScreenName.ONBOARDING_EDIT_WORK_EXPERIENCE

    private fun handleCommand(command: Command?) {
        // Subtypes other than CloseProfileCommand fall through with no action.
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
        // Registered once in onCreate with the fragment as owner.
        viewModel.commands().observe(this) { command ->
            dispatchCommand(command)
        }
    }
}
