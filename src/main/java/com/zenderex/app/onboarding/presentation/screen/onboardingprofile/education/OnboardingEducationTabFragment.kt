/*
 * Adds command handling and screen names to the shared education list screen for the onboarding
 * profile flow. In onCreate it subscribes to the view model's commands; each one passes through
 * dispatchCommand into handleCommand, where a close command moves the host ProfileActivity to its
 * next page and a null is logged as an error.
 */
package com.zenderex.app.onboarding.presentation.screen.onboardingprofile.education

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.educationlist.EducationListFragment
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.CloseProfileCommand
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.Command
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 0)
class OnboardingEducationTabFragment : EducationListFragment() {

    override val viewModel: OnboardingEducationViewModel by viewModel()
    /**
     * Taken from the view model at construction and exposed only through viewScreenName, apart
     * from the fixed screenName constant.
     */
    private val analyticsScreenName = OnboardingEducationViewModel.screenName()
    override val screenName = AppScreenName.ONBOARDING_EDIT_EDUCATION
    override val viewScreenName: AppScreenName
        get() = analyticsScreenName

    private fun handleCommand(command: Command?) {
        // Any other Command subtype matches no branch and is ignored.
        when (command) {
            is CloseProfileCommand -> (requireActivity() as ProfileActivity).goToNextPage()
            null -> Logger.error("Received null command", NullCommandException())
        }
    }

    private fun onViewModel() {
        // The fragment itself is the lifecycle owner, so this subscription lasts as long as the
        // fragment, not its view.
        viewModel.commands().observe(this) { dispatchCommand(it) }
    }

    private fun dispatchCommand(command: Command?) {
        handleCommand(command)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onViewModel()
    }
}
