/*
 * A fragment for the documents step of profile editing that binds its view model to the layout and
 * turns the view model's commands into navigation. Commands from navigationEvent go through
 * dispatchCommand. A picker command launches a file picker with request code 1002, and the chosen
 * URI comes back through onActivityResult to the view model. Other commands move the profile flow
 * on, close the host activity, open the generated resume, or set an upload flag as the activity
 * result. Message events are applied to the binding through StateBinder.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.documents

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import base.BaseBindingFragment
import com.alsatro.utils.exceptions.NullCommandException
import com.alsatro.utils.files.FileHelper
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import com.zenderex.app.onboarding.presentation.base.profile.ProfileFlows
import databinding.FragmentDocumentsTabBinding as FragmentEditProfileDocumentsBinding
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.layout as LayoutIds
import events.AnalyticsEvent2
import messages.StateBinder

class EditProfileDocumentsFragment : BaseBindingFragment<FragmentEditProfileDocumentsBinding>() {

    private val viewModel: EditProfileDocumentsViewModel by viewModel()
    private val navigator: AppNavigator2 by inject()
    private val fileHelper: FileHelper by inject()
    private val analytics: AnalyticsTracker by inject()
    companion object;

    override fun getLayoutId(): Int = LayoutIds.fragment_documents_tab

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker request 1002 with RESULT_OK is handled, so a cancelled pick or a result
        // without a data URI is ignored.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            data?.data?.let { handleFileSelected(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers are registered in onCreate with the fragment as owner, so each fragment
        // instance registers them once, not once per view.
        viewModel.navigationEvent.observe(this) { dispatchCommand(it) }
        viewModel.messageEvent.observe(this) { message ->
            message?.let { StateBinder.bind(it, binding) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding.setViewModel(viewModel)
        // The view model is told each time a view is created, including when the view is
        // recreated.
        viewModel.onCreateView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Tracking runs on every resume, so returning from the file picker records the screen
        // again.
        analytics.track(AnalyticsEvent2(EditProfileDocumentsViewModel.screenName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
    }

    private fun dispatchCommand(command: Command?) {
        // BackToProfileEvent is matched by type and the other commands by equality; a null command
        // is only logged.
        when (command) {
            is BackToProfileEvent -> backToProfile()
            UploadPickerEvent -> finish()
            FilePickerEvent -> requestResume()
            SuccessEvent -> showSuccess()
            ResumeSavedEvent -> setUploadedResult()
            null -> Logger.error("Received null command", NullCommandException())
        }
    }

    private fun handleFileSelected(data: Uri) {
        viewModel.onFilePicked(data.toString())
    }

    private fun backToProfile() {
        (requireActivity() as ProfileActivity).goToNextPage()
    }

    private fun requestResume() {
        // This request code must match the 1002 checked in onActivityResult, or the picked file is
        // never handled.
        fileHelper.launchPickerFromFragment(this, 1002)
    }

    private fun showSuccess() {
        navigator.openGeneratedResume(requireContext())
    }

    private fun finish() {
        // This closes the whole host activity, not just this fragment.
        requireActivity().finish()
    }

    private fun setUploadedResult() {
        val result = Intent()
        // The activity is not finished here, so the caller receives this result only when the
        // activity later finishes.
        result.putExtra("extra_has_uploaded_resume", true)
        requireActivity().setResult(Activity.RESULT_OK, result)
    }

    private fun setupInsets() {
        // Tied to the view lifecycle, so collection stops when the view is destroyed. If insetsFlow
        // returns null, no padding is applied.
        viewLifecycleOwner.lifecycleScope.launch {
            // Applies the bottom inset to the toolbar container
            ProfileFlows.insetsFlow(this@EditProfileDocumentsFragment)?.collect { insets ->
                binding.bottomToolbarContainer.updatePadding(bottom = insets.bottom)
            }
        }
    }
}
