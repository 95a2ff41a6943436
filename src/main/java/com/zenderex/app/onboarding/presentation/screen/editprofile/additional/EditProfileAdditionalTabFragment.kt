/*
 * Edit-profile version of the additional-info tab: it gives the base fragment its Koin-provided
 * AdditionalViewModel and its analytics screen names, and acts on commands from that view model.
 * The commands are observed from onCreate. A ProfileCommand moves the host ProfileActivity to its
 * next page, CloseProfileCommand finishes the host, and a null command is logged as an error.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.additional

import android.os.Bundle
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.base.additional.AdditionalTabFragment
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditProfileAdditionalTabFragment : AdditionalTabFragment() {

    private val additionalViewModel by viewModel<AdditionalViewModel>()

    override val tabScreenName: AppScreenName = AdditionalViewModel.Companion.createParentScreenName()

    override val screenName: AppScreenName = AppScreenName.EDIT_PROFILE_EDIT_SUMMARY

    override val viewModel: AdditionalViewModel get() = additionalViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is tied to the fragment's own lifecycle, not its view's, so it stays active
        // while the view is recreated and is removed when the fragment is destroyed.
        additionalViewModel.commands.observe(this) { command ->
            handleCommand(command)
        }
    }

    private fun handleCommand(command: Command?) {
        // The ProfileCommand branch casts the host to ProfileActivity, so hosting this fragment in
        // any other activity throws ClassCastException when that command arrives.
        when(command) {
            is ProfileCommand -> {
                (requireActivity() as ProfileActivity).goToNextPage()
            }

            CloseProfileCommand -> {
                requireActivity().finish()
            }

            // A null value from the command stream is logged with a NullCommandException, and no
            // navigation happens.
            null -> {
                Logger.error("Received null command", NullCommandException())
            }
        }
    }
}
