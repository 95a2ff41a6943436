/*
 * Plugs the onboarding view model and analytics screen names into the shared
 * AdditionalTabFragment. It listens for the view model's commands, and on a TabCompletedCommand it
 * moves the hosting ProfileActivity to the next page.
 */
package com.zenderex.app.onboarding.presentation.screen.onboardingprofile.additional

import android.os.Bundle
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.additional.AdditionalTabFragment
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import com.zenderex.app.onboarding.presentation.screen.onboardingprofile.additional.OnboardingAdditionalViewModel as AdditionalTabViewModel
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class OnboardingAdditionalTabFragment : AdditionalTabFragment() {

    override val viewModel: AdditionalTabViewModel by viewModel()

    /**
     * The viewing name comes from the view model's companion, while editing uses a fixed
     * onboarding summary name.
     */
    private val viewScreenName: AppScreenName = AdditionalTabViewModel.screenName()
    private val editScreenName: AppScreenName = AppScreenName.ONBOARDING_EDIT_SUMMARY

    override val tabScreenName: AppScreenName
        get() = viewScreenName

    override val screenName: AppScreenName get() = editScreenName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment itself is the lifecycle owner, so the observer lasts for the fragment's
        // whole lifecycle, not just one view.
        viewModel.commands().observe(this, ::dispatchCommand)
    }

    private fun dispatchCommand(command: AdditionalTabCommand?) {
        // The cast means this fragment must be hosted by a ProfileActivity; any other host throws
        // ClassCastException on completion.
        when (command) {
            is TabCompletedCommand -> (requireActivity() as ProfileActivity).goToNextPage()
            null -> Logger.i("Received null command", NullCommandException())
        }
    }
}
