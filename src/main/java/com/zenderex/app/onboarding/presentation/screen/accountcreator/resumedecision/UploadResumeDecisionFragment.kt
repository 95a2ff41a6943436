/*
 * Shows the account creator's choice between uploading a resume and skipping that step, then moves
 * the flow to the step the user picked. On view creation it binds a title from the shared
 * onboarding state and the view model to the layout, then starts listening for the view model's
 * commands. Each command is turned into a call on the app navigator.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.resumedecision

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import base.BaseBindingFragment
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorScreen
import databinding.FragmentUploadResumeDecisionBinding as UploadResumeDecisionBinding
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import onboardingflow.AdPlacement as AppSession
import com.lorsalin.jobr.R.layout as LayoutIds

@StabilityInferred(parameters = 0)
class UploadResumeDecisionFragment : BaseBindingFragment<UploadResumeDecisionBinding>(), AccountCreatorScreen {

    private val navigator by inject<AppNavigator>()
    /**
     * Shared onboarding state whose accountCreatorState supplies the title's string resource id in
     * onCreateView.
     */
    private val decisionStore by inject<AppSession>()
    private val viewModel by viewModel<ResumeDecisionViewModel>()

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_upload_resume_decision
    }

    /**
     * The view returned by super is ignored; the binding's root is returned instead.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The title of the flow's resume decision texts is read once per view creation and is not
        // refreshed if the onboarding state changes later; a flow started without a state shows
        // none.
        requireBinding().setDisplayName(decisionStore.accountCreatorState?.options?.filterIndex?.let(::getString))
        requireBinding().setViewModel(viewModel)
        // The observer is registered against viewLifecycleOwner, so each recreated view gets a
        // fresh observer tied to that view's lifetime.
        observeCommands()
        return requireBinding().root
    }

    private fun observeCommands() {
        viewModel.commands.observe(viewLifecycleOwner) { command ->
            handleCommand(command)
        }
    }

    /**
     * A null command is only logged, so it leaves the screen where it is.
     */
    private fun handleCommand(command: ResumeDecisionCommand?) {
        when (command) {
            UploadResumeCommand -> {
                navigator.showUploadResumeStep(requireContext())
            }
            SkipResumeCommand -> {
                navigator.showBasicInfoStep(requireContext(), false)
            }
            null -> Logger.logError("Received null command", NullCommandException())
        }
    }

    /**
     * This step hides the bottom bar.
     */
    override fun shouldShowBottomBar(): Boolean {
        return false
    }

    companion object Factory {
        /**
         * Pairs a new fragment with the view model's screen name so both can be handed on
         * together.
         */
        fun createFragmentPair() = UploadResumeDecisionFragment() to ResumeDecisionViewModel.screenName
    }

}
