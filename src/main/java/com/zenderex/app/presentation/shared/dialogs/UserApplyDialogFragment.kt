package com.zenderex.app.presentation.shared.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenderex.app.svx.apply.UserApplyConfiguration
import databinding.DialogApplyUserBinding
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.style as ThemeIds

/**
 * The applicant's summary before a profile apply (first apply, incomplete profile), as
 * ApplyDialogFactory.showUserApplyDialog shows it: the primary button runs [configuration]'s
 * onConfirm, the secondary one (when includeCancel) its onPrimaryAction, each then closing the
 * sheet; closing it otherwise (close button, back, outside tap) runs onDismiss.
 */
class UserApplyDialogFragment(private val configuration: UserApplyConfiguration? = null) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system re-creates (rotation) has no configuration: the callbacks went
        // with the apply that opened it, so it closes at once, before any dialog is built.
        if (configuration == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contextThemeWrapper = ContextThemeWrapper(context, ThemeIds.apply_dialog_theme)
        val inflater = LayoutInflater.from(context).cloneInContext(contextThemeWrapper)
        val binding = DataBindingUtil.inflate<DialogApplyUserBinding>(inflater, LayoutIds.dialog_apply_user, null, false)
        binding.configuration = configuration
        val dialog = BottomSheetDialog(contextThemeWrapper, ThemeIds.apply_bottom_sheet_dialog)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.isDraggable = false
        dialog.setContentView(binding.root)
        bindClickListeners(binding)
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        configuration?.onDismiss()
    }

    private fun bindClickListeners(binding: DialogApplyUserBinding) {
        binding.primaryButton.setOnClickListener {
            configuration?.onConfirm()
            dismiss()
        }
        binding.secondaryButton.setOnClickListener {
            configuration?.onPrimaryAction()
            dismiss()
        }
        binding.closeButton.setOnClickListener {
            configuration?.onDismiss()
            dismiss()
        }
    }
}
