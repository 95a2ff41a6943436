/*
 * Shows the SMS opt-in step of account creation and turns the view model's commands into
 * navigation. create puts the contact info and a continueToProfileBuilder flag into the arguments,
 * and onCreate hands that flag to the view model before it starts observing commands.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.smsoptins

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.zenderex.app.onboarding.presentation.base.smsoptins.BaseSmsOptInsFragment
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorScreen
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountCreatorSmsOptInsFragment :
    BaseSmsOptInsFragment(),
    AccountCreatorScreen {

    override val viewModel by viewModel<SmsOptInsViewModel>()

    private val navigator: AppNavigator by inject()

    override val isBackHandled: Boolean
        get() = false

    companion object {
        /**
         * The "continueToProfileBuilder" key written here must match the key read back in
         * onCreate. The returned pair holds the fragment and SmsOptInsViewModel.factory().
         */
        fun create(contactInfo: ContactInfo?, continueToProfileBuilder: Boolean) = run {
            val arguments = BaseSmsOptInsFragment.newInstance(contactInfo)
            arguments.putBoolean("continueToProfileBuilder", continueToProfileBuilder)
            val fragment: Fragment = AccountCreatorSmsOptInsFragment()
            fragment.arguments = arguments
            fragment to SmsOptInsViewModel.factory()
        }
    }

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The value is null only when the fragment has no arguments. If arguments exist but lack
        // the key, Bundle.getBoolean gives false.
        viewModel.setContinueToProfileBuilder(arguments?.getBoolean("continueToProfileBuilder"))
        // The fragment itself is the lifecycle owner, so commands are still delivered while no
        // view exists, until the fragment is destroyed.
        viewModel.commands.observe(this) { handleCommand(it) }
    }
    // endregion

    // region Step Navigation
    private fun handleCommand(command: SmsOptInsCommand?) {
        // Continue opens the visibility step. Skip ends onboarding as a success, without finishing
        // the current screen or refreshing user state. A null command is only logged.
        when (command) {
            is ContinueCommand -> navigator.showVisibilityStep(requireContext())
            is SkipCommand -> navigator.finishOnboardingFromActivity(requireActivity(), finishCurrent = false, isSuccess = true, refreshUserState = false)
            null -> Logger.reportError("Received null command", NullCommandException())
        }
    }
    // endregion
}
