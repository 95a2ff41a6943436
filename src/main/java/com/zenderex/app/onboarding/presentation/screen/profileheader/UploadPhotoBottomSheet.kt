/*
 * Shows a bottom sheet with three action buttons, each of which runs its matching callback from
 * the DeleteConfirmation passed in and then closes the sheet. onCreate passes that configuration
 * to the view model before the dialog exists. onCreateDialog then inflates the themed layout,
 * binds it to the same view model and opens the sheet fully expanded.
 */
package com.zenderex.app.onboarding.presentation.screen.profileheader

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.DialogPhotoUploadBinding as UploadPhotoBottomSheetBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.style as ThemeIds

/**
 * The configuration lives only in this instance, so a copy that the system re-creates receives
 * null here.
 */
class UploadPhotoBottomSheet(private val configuration: DeleteConfirmation? = null) : BottomSheetDialogFragment() {

    private val viewModel: ApplyFlowViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system re-creates (rotation) has no configuration: the callbacks went
        // with the screen that opened it, so it closes at once, before any dialog is built.
        if (configuration == null) {
            showsDialog = false
            return dismissAllowingStateLoss()
        }
        viewModel.setup(configuration)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The inflater is cloned into the themed context, so the layout resolves its attributes
        // against bottomSheetTheme, and the dialog is built from that same wrapper.
        val contextThemeWrapper = ContextThemeWrapper(context, ThemeIds.bottomSheetTheme)
        val inflater = LayoutInflater.from(context).cloneInContext(contextThemeWrapper)
        val binding = DataBindingUtil.inflate<UploadPhotoBottomSheetBinding>(inflater, LayoutIds.dialog_photo_upload, null, false)
        binding.setViewModel(viewModel)
        val dialog = BottomSheetDialog(contextThemeWrapper)
        // The state is set before the content, so the sheet opens fully expanded instead of at its
        // peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setContentView(binding.root)
        bindClickListeners(binding)
        return dialog
    }

    /**
     * When a callback is null, its button only dismisses the sheet. The callback always runs
     * before dismiss().
     */
    private fun bindClickListeners(binding: UploadPhotoBottomSheetBinding) {
        binding.firstAction.setOnClickListener {
            configuration?.onFirstAction?.invoke()
            dismiss()
        }
        binding.secondAction.setOnClickListener {
            configuration?.onSecondAction?.invoke()
            dismiss()
        }
        binding.thirdAction.setOnClickListener {
            configuration?.onThirdAction?.invoke()
            dismiss()
        }
    }
}
