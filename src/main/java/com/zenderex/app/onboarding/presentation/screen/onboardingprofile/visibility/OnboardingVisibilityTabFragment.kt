/*
 * Shows the onboarding version of the visibility tab and closes it when its view model asks to.
 * The view model comes from Koin and supplies the screen name. Commands from it are observed from
 * onCreate, and a close-profile command moves the host ProfileActivity to its next page.
 */
package com.zenderex.app.onboarding.presentation.screen.onboardingprofile.visibility

import android.os.Bundle
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import com.zenderex.app.onboarding.presentation.base.visibility.VisibilityTabFragment
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.CloseProfileCommand
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.Command
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.visibility.OnboardingVisibilityViewModel as AdPlacement
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingVisibilityTabFragment : VisibilityTabFragment() {

    override val screenName: AppScreenName = AdPlacement.screenName

    override val viewModel: AdPlacement by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is registered once per fragment instance, with the fragment as the lifecycle owner,
        // so commands only arrive while the fragment is alive.
        viewModel.getCommands().observe(this, ::handleCommand)
    }

    /**
     * The host must be a ProfileActivity, or the cast throws. Command types other than
     * CloseProfileCommand are ignored, and a null is logged instead of thrown.
     */
    private fun handleCommand(command: Command?) {
        when (command) {
            is CloseProfileCommand -> requireActivity().run { (this as ProfileActivity).goToNextPage() }
            null -> Logger.e("Received null command", NullCommandException())
        }
    }
}
