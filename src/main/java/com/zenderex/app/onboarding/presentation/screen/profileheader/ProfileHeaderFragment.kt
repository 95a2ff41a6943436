/*
 * Turns commands from ProfileHeaderViewModel into navigation, an upload-photo bottom sheet,
 * messages and a show flag on the parent MeFragment. The command and error observers are
 * registered once in onCreate against the fragment's own lifecycle. The remove-photo observer is
 * registered in onCreateView against the view lifecycle. onResume notifies the view model and logs
 * a screen event. The most recent sheet is kept in a field so that onPause can dismiss it.
 */
package com.zenderex.app.onboarding.presentation.screen.profileheader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseBindingFragment
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.onboarding.domain.AvatarSourceType
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.presentation.me.MeFragment
import databinding.FragmentProfileHeaderBinding
import events.AnalyticsEvent
import logging.Logger
import messages.show as showMessage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R

class ProfileHeaderFragment : BaseBindingFragment<FragmentProfileHeaderBinding>() {

    private val analytics: AnalyticsTracker by inject()
    private val navigator: AppNavigator2 by inject()
    private val viewModel: ProfileHeaderViewModel by viewModel()

    /**
     * Holds the sheet made by the latest ApplyCommand so onPause can dismiss it; each new command
     * replaces it and nothing sets it back to null.
     */
    private var bottomSheet: UploadPhotoBottomSheet? = null

    override fun getLayoutId(): Int = R.layout.fragment_profile_header

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        super.onCreateView(inflater, container, savedInstanceState)

        binding.setViewModel(viewModel)

        // Tied to viewLifecycleOwner, so the observer goes away with the view and is added again
        // when the view is recreated, never stacking duplicates.
        viewModel.removePhotoEvent
            .observe(viewLifecycleOwner) { reloadProfile() }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Closes any sheet still open when the fragment leaves the foreground; this does nothing
        // if no sheet was ever shown.
        bottomSheet?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        analytics.trackEvent(AnalyticsEvent(ProfileHeaderViewModel.getScreenName()))
    }

    //region observeViewModel
    private fun observeViewModel() {
        // Each command maps to exactly one action, and a null command is reported as an error
        // instead of being dropped silently.
        viewModel.uiState.observe(this) { command ->
            when (command) {
                DefaultCommand -> navigator.openEditProfile(requireContext(), BasicInfoData.create())
                LoadingCommand -> navigator.openHeadlinePreference(requireContext())
                is ApplyCommand -> showUploadSheet(command.configuration)
                AdPlacement -> openPicker()
                OpenExperienceCommand -> openCamera()
                CloseProfileCommand -> setMeFragmentFlag(false)
                ApplyConfirmationParams -> setMeFragmentFlag(true)
                null -> Logger.reportError("Received null command",
                                 NullCommandException())
            }
        }

        // Only a non-null value is shown, as a message anchored on the root view; null emissions
        // are ignored.
        viewModel.popBackStackEvent.observe(this) { error ->
            if (error != null) {
                error.showMessage(binding.root)
            }
        }
    }

    private fun openPicker() {
        navigator.openAvatarEditing(requireContext(), AvatarSourceType.PICKER)
    }

    // The header is hosted inside MeFragment, which owns the flag being toggled.
    private fun setMeFragmentFlag(shouldShow: Boolean) {
        // If the parent is not a MeFragment, the ClassCastException is logged and the flag is left
        // unchanged.
        try {
            (parentFragment as MeFragment).onShouldShowChanged(shouldShow)
        } catch (e: ClassCastException) {
            Logger.logException(e, "Problem casting ${this::class.java.simpleName} to MeFragment")
        }
    }

    private fun openCamera() {
        navigator.openAvatarEditing(requireContext(), AvatarSourceType.CAMERA)
    }

    private fun reloadProfile() {
        // Reacts to removePhotoEvent by asking the view model to show its remove-photo dialog.
        viewModel.showRemovePhotoDialog()
    }

    private fun showUploadSheet(configuration: DeleteConfirmation) {
        bottomSheet = UploadPhotoBottomSheet(configuration)
        // The sheet is shown only while an activity is attached; otherwise it is created and
        // stored but never displayed.
        activity?.supportFragmentManager?.let { fm ->
            bottomSheet?.show(fm, "UploadPhotoBottomSheet")
        }
    }
    //endregion
}
