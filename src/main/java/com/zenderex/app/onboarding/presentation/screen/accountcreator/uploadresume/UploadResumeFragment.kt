/*
 * Lets the user pick a resume file during account creation and passes the chosen document on to
 * the review step. A PickFileCommand from the view model opens the system document picker, and the
 * picked Uri goes to viewModel.onResumeSelected. A ResumeSelectedCommand carries a Uri to
 * navigator.showResumeReviewStep. The toolbar's navigation button goes back through the fragment
 * back stack or the activity.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.uploadresume

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorScreen
import accessibility.Announcer
import base.BaseBindingFragment
import databinding.FragmentUploadResumeFileBinding as UploadResumeBinding
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import ui.ToolbarBinder

class UploadResumeFragment :
    BaseBindingFragment<UploadResumeBinding>(),
    AccountCreatorScreen {

    private val viewModel by viewModel<UploadResumeViewModel>()

    private val navigator: AppNavigator by inject()

    companion object {
        fun create() = UploadResumeFragment() to UploadResumeViewModel.screenName
    }

    override fun getLayoutId(): Int = LayoutIds.fragment_upload_resume_file

    /**
     * This is a property initializer, so it registers when the fragment is constructed, before it
     * starts, as the Activity Result API requires. The callback gets null when the picker is
     * cancelled, and only a non-null Uri reaches the view model.
     */
    private val resumeLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) {
        it?.apply { viewModel.onResumeSelected(it) }
    }

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding.viewModel = viewModel
        observeViewModel()
        setupToolbar(binding.appbar, binding.toolbar)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the announcement repeats each time the user returns to
        // this screen.
        Announcer.announce(binding.root, StringRes.uploadResumeAnnouncement)
    }
    // endregion

    // region Resume Selection
    private fun observeViewModel() {
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and added again by the next onCreateView without stacking.
        viewModel.commands.observe(viewLifecycleOwner) { handleCommand(it) }
    }

    private fun handleCommand(command: UploadResumeCommand?) {
        when (command) {
            is PickFileCommand -> resumeLauncher.launch(arrayOf("*/*"))
            is ResumeSelectedCommand -> navigateToResume(command.uri)
            null -> Logger.reportError("Received null command", NullCommandException())
        }
    }

    private fun navigateToResume(uri: Uri) {
        navigator.showResumeReviewStep(requireContext(), uri)
    }
    // endregion

    // region Configuration
    private fun navigateBack() {
        // With more than one back stack entry, the top entry is popped. With exactly one, for
        // example, the activity's onBackPressed runs instead, and the same happens when there is
        // no fragment manager.
        fragmentManager?.let {
            if (it.backStackEntryCount > 1) it.popBackStack() else activity?.onBackPressed()
        } ?: activity?.onBackPressed()
    }

    private fun setupToolbar(appbar: AppBarLayout, toolbar: MaterialToolbar) {
        ToolbarBinder.bind(appbar, toolbar)
        toolbar.setNavigationOnClickListener {
            navigateBack()
        }
    }
    // endregion
}
