/*
 * Shows a resume file in a PDF view and acts on commands and error messages from its view model.
 * The viewModel delegate reads the resume Uri that newInstance stored in the arguments, copies it
 * to a cache file through fileHelper, and passes that File to the view model. onViewCreated
 * subscribes to the commands and errors streams, then asks the view model to show the file, which
 * leads back to showResumeFile. Other commands pop the back stack, open the main tab, or finish
 * onboarding.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.resumereview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import onboardingflow.AdPlacement as AppConfigProvider
import base.BaseFragment
import com.alsatro.utils.exceptions.NullCommandException
import com.alsatro.utils.files.FileHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorScreen
import messages.StateBinder as SnackbarHelper
import databinding.FragmentResumeReviewBinding as ResumeReviewBinding
import logging.Logger
import messages.ErrorMapper
import messages.StateBinder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lorsalin.jobr.R
import ui.ToolbarBinder
import java.io.File

class ResumeReviewFragment : BaseFragment<ResumeReviewBinding>(), AccountCreatorScreen {

    private val layoutRes = R.layout.fragment_resume_review

    override fun getLayoutResId(): Int = layoutRes

    /**
     * The lambda runs when viewModel is first read, which is in onCreateView. The arguments must
     * hold KEY_RESUME_URI by then, or requireNotNull throws.
     */
    private val viewModel: ResumeReviewViewModel by viewModel {
        val resumeUri = requireNotNull(arguments?.getParcelable<Uri>(KEY_RESUME_URI))
        parametersOf(
            fileHelper.copyUriToCacheFile(resumeUri)
        )
    }

    companion object {
        private const val KEY_RESUME_URI = "resume_uri"

        /**
         * Hands callers the fragment together with the view model's screen name, so both come from
         * one call.
         */
        fun newInstance(
            resumeUri: Uri
        ): Pair<Fragment, AppScreenName> {
            val args = Bundle().apply {
                putParcelable(KEY_RESUME_URI, resumeUri)
            }
            val fragment: Fragment = ResumeReviewFragment().apply { arguments = args }
            return fragment to ResumeReviewViewModel.getScreenName()
        }
    }

    private val navigator: AppNavigator by inject()

    private val fileHelper: FileHelper by inject()

    private val appConfig: AppConfigProvider by inject()

    /**
     * Each command maps to one screen action. CancelCommand pops the back stack, like the
     * toolbar's back button does. AdPlacement opens the main tab. CloseProfileCommand finishes
     * onboarding and passes appConfig.isGated as the last flag. A null command is only logged.
     */
    private fun handleCommand(command: Command?) {
        when (command) {
            is ShowResumeFile -> showResumeFile(command.file)

            is CancelCommand -> fragmentManager?.popBackStack()

            is AdPlacement -> navigateHome()

            is CloseProfileCommand -> {
                navigator.finishOnboardingFromActivity(requireActivity(), true, true, appConfig.isGated)
            }

            null -> Logger.error("Received null command", NullCommandException())
        }
    }

    /**
     * Every observed command goes through here before it reaches handleCommand.
     */
    private fun dispatchCommand(command: Command?) {
        handleCommand(command)
    }

    private fun showSnackbar(error: ErrorMapper?) {
        // A null error shows no snackbar.
        error?.let { StateBinder.show(it, binding.root) }
    }

    private fun observeViewModel() {
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed,
        // not when the fragment is.
        viewModel.commands.observe(viewLifecycleOwner) { dispatchCommand(it) }
        viewModel.errors.observe(viewLifecycleOwner) { showSnackbar(it) }
    }

    private fun showResumeFile(file: File) {
        binding.pdfView.fromFile(file).load()
    }

    private fun navigateHome() {
        navigator.openMainTab(requireContext(), true)
    }

    private fun setupToolbar(appbar: AppBarLayout, toolbar: MaterialToolbar) {
        // toolbar configuration
        ToolbarBinder.bind(appbar, toolbar)
        // The navigation icon pops the back stack, the same action CancelCommand takes.
        toolbar.setNavigationOnClickListener(::onNavigationClick)
    }

    private fun onNavigationClick(view: View) {
        fragmentManager?.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Hands the view model to the layout's data binding, which reads its visibility fields and
        // fileName.
        binding.viewModel = viewModel
        binding.pdfView.setMinimumDpi(640)
        setupToolbar(binding.appBarLayout, binding.materialToolbar)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the message appears again each time the screen returns to the
        // foreground.
        SnackbarHelper.show(ErrorMapper.map(R.string.resume_read_more_details), binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeViewModel()
        viewModel.showFileInfo()
    }
}
