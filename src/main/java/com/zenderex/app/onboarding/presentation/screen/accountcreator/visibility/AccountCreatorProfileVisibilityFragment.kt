/*
 * Shows the profile-visibility step of the account creator and relays the view model's one-off
 * events. onCreate subscribes to close and error events, then asks the view model to reload the
 * visibility options. onCreateView hands the view model to the layout binding, and onResume
 * announces the step for accessibility.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.visibility

import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import databinding.FragmentProfileVisibilityBinding as AccountCreatorProfileVisibilityBinding
import messages.show as showOn
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorScreen
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountCreatorProfileVisibilityFragment :
    BaseFragment<AccountCreatorProfileVisibilityBinding>(), AccountCreatorScreen {

    private val viewModel: AccountCreatorProfileVisibilityViewModel by viewModel()
    private val navigator: AppNavigator2 by inject()

    override val isBackHandled: Boolean
        get() = true

    override fun getLayoutResId(): Int {
        return LayoutIds.fragment_profile_visibility
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.closeEvent.observe(
            this,
            { command ->
                when (command) {
                    // A null command is logged with a NullCommandException instead of navigating,
                    // so the screen stays where it is.
                    null -> {
                        Logger.logError(message = "Received null command", throwable = NullCommandException())
                    }

                    is NavigateNextCommand -> navigator.showSearchPreferencesStep(requireActivity())
                }
            },
        )

        viewModel.errorEvent.observe(
            this,
            { viewError ->
                if (viewError != null) {
                    // Errors are displayed against the root view of the binding, and null errors
                    // are ignored.
                    viewError.showOn(binding.root)
                }
            }
        )

        viewModel.reloadProfileVisibilityOptions()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The binding gets the view model before the root is returned, so layout expressions can
        // read its state.
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to this step repeats the announcement.
        binding.root.announceForAccessibility(getString(StringRes.account_creator_profile_visibility_announcement))
    }

    companion object {
        /**
         * Pairs a new fragment with the view model's screen name.
         */
        fun create() = AccountCreatorProfileVisibilityFragment() to AccountCreatorProfileVisibilityViewModel.screenName
    }
}
