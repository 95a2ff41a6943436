/*
 * Builds and shows the apply bottom sheets, each driven by a configuration object whose callbacks
 * the sheet's buttons and cancel events invoke. Every sheet builder wraps the caller's context in
 * apply_dialog_theme and clones the inflater into it. It then inflates the layout through data
 * binding, gives the configuration to the binding, opens a non-draggable, expanded
 * BottomSheetDialog and wires the button listeners after show. Every sheet's close button goes
 * through showConfirmDialog, so leaving that way needs a second, positive answer. The user-apply
 * variant alone is shown as a DialogFragment through a FragmentManager.
 */
package com.zenderex.app.presentation.view

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenderex.app.presentation.shared.dialogs.UserApplyDialogFragment
import com.zenderex.app.svx.apply.ApplyMethodDialog as BaseApplyConfig
import com.zenderex.app.svx.apply.CorruptedFileDialogConfig as CorruptedResumeApplyConfig
import com.zenderex.app.svx.apply.ApplyConfirmationParams as DocumentApplyConfig
import com.zenderex.app.svx.apply.ApplyDialogConfiguration as SimpleApplyConfig
import com.zenderex.app.svx.apply.UserApplyConfiguration as UserApplyConfig
import com.lorsalin.jobr.R.string as AppStrings
import com.lorsalin.jobr.R.layout as LayoutResources
import com.lorsalin.jobr.R.style as StyleResources
import databinding.DialogCorruptedResumeBinding as CorruptedResumeBinding
import databinding.DialogApplyDocumentBinding as DocumentApplyBinding
import databinding.DialogApplyMethodBinding as GenericApplyBinding
import databinding.DialogApplyRequiredPhoneBinding as RequiredPhoneBinding
import databinding.DialogApplyTextBinding as TextApplyBinding

/**
 * Holds no state: each call builds a fresh sheet, and every listener closes over its own dialog
 * and configuration, so concurrent sheets do not interfere.
 */
object ApplyDialogFactory {
    /**
     * Passes the configuration itself to its primary callback, then closes the sheet only if the
     * configuration asks. In the generic sheet that close also fires the dismiss listener, so
     * onDismiss follows onPrimaryAction.
     */
    private fun onPrimaryActionClick(configuration: BaseApplyConfig, dialog: BottomSheetDialog, view: View) {
        configuration.onPrimaryAction(configuration); if (configuration.dismissOnPrimaryAction) dialog.dismiss()
    }
    /**
     * Negative button of the confirmation alert; an AlertDialog closes itself on any button press,
     * so nothing else is needed.
     */
    private fun onNoOpClick(di: DialogInterface, i: Int) {}
    private fun onConfirmDialogPositive(onPositiveClicked: () -> Unit, di: DialogInterface, i: Int) { onPositiveClicked() }

    // A cancel is always followed by the dismiss listener, which runs onDismiss.
    private fun onApplyDialogCancel(configuration: BaseApplyConfig, di: DialogInterface) { }
    /**
     * Registered only on the generic sheet, so there onDismiss runs however the sheet closes:
     * cancel, primary, secondary, cancel button or confirmed close.
     */
    private fun onApplyDialogDismiss(configuration: BaseApplyConfig, di: DialogInterface) { configuration.onDismiss() }
    /**
     * The other sheets register no dismiss listener, so a cancel (back press, or an outside tap
     * where allowed) is one of their two paths to onDismiss. Closing through a primary or
     * secondary button does not call it.
     */
    private fun onCorruptedResumeCancel(configuration: CorruptedResumeApplyConfig, di: DialogInterface) { configuration.onDismiss() }
    /**
     * Hides rather than dismisses, so no cancel or onDismiss fires and the sheet stays alive. The
     * sheet returned by showCorruptedResumeApplyDialog remains the only handle on it.
     */
    private fun onCorruptedResumePrimaryClick(dialog: BottomSheetDialog, configuration: CorruptedResumeApplyConfig, view: View) {
        dialog.hide(); configuration.onPrimaryAction()
    }
    /**
     * A positive answer reports onDismiss and then closes the sheet; dismiss is not a cancel, so
     * the cancel listener does not add a second onDismiss.
     */
    private fun onCorruptedResumeInfoClick(context: Context, configuration: CorruptedResumeApplyConfig, dialog: BottomSheetDialog, view: View) {
        showConfirmDialog(context) { configuration.onDismiss(); dialog.dismiss() }
    }
    private fun onDocumentApplyCancel(configuration: DocumentApplyConfig, di: DialogInterface) { configuration.onDismiss() }
    private fun onDocumentPrimaryClick(configuration: DocumentApplyConfig, dialog: BottomSheetDialog, view: View) {
        configuration.onPrimaryAction(); if (configuration.dismissOnPrimaryAction) dialog.dismiss()
    }
    /**
     * Has its own dismiss flag. With dismissOnPrimaryAction true and dismissOnSecondaryAction
     * false, for example, the first button closes the sheet and the second leaves it open.
     */
    private fun onDocumentSecondaryClick(configuration: DocumentApplyConfig, dialog: BottomSheetDialog, view: View) {
        configuration.onSecondaryAction(); if (configuration.dismissOnSecondaryAction) dialog.dismiss()
    }
    private fun onDocumentInfoClick(context: Context, configuration: DocumentApplyConfig, dialog: BottomSheetDialog, view: View) {
        showConfirmDialog(context) { configuration.onDismiss(); dialog.dismiss() }
    }
    private fun onRequiredPhoneCancel(configuration: SimpleApplyConfig, di: DialogInterface) { configuration.onDismiss() }
    private fun onRequiredPhonePrimaryClick(configuration: SimpleApplyConfig, dialog: BottomSheetDialog, view: View) {
        configuration.onPrimaryAction(); if (configuration.dismissOnPrimaryAction) dialog.dismiss()
    }
    private fun onRequiredPhoneInfoClick(context: Context, configuration: SimpleApplyConfig, dialog: BottomSheetDialog, view: View) {
        showConfirmDialog(context) { configuration.onDismiss(); dialog.dismiss() }
    }
    private fun onTextApplyCancel(configuration: SimpleApplyConfig, di: DialogInterface) { configuration.onDismiss() }
    private fun onTextPrimaryClick(configuration: SimpleApplyConfig, dialog: BottomSheetDialog, view: View) {
        configuration.onPrimaryAction(); if (configuration.dismissOnPrimaryAction) dialog.dismiss()
    }
    private fun onTextSecondaryClick(configuration: SimpleApplyConfig, dialog: BottomSheetDialog, view: View) {
        configuration.onSecondaryAction(); if (configuration.dismissOnSecondaryAction) dialog.dismiss()
    }
    private fun onTextInfoClick(context: Context, configuration: SimpleApplyConfig, dialog: BottomSheetDialog, view: View) {
        showConfirmDialog(context) { configuration.onDismiss(); dialog.dismiss() }
    }

    /**
     * Shared confirmation step for every sheet's close button. Only the positive button runs
     * onPositiveClicked, so a negative answer leaves the sheet underneath open and untouched.
     */
    fun showConfirmDialog(context: Context, onPositiveClicked: () -> Unit) {
        AlertDialog.Builder(context).setTitle(AppStrings.confirm_dialog_title).setMessage(AppStrings.confirm_dialog_message).setNegativeButton(AppStrings.confirm_dialog_negative) { di, i -> onNoOpClick(di, i) }.setPositiveButton(AppStrings.confirm_dialog_positive) { di, i -> onConfirmDialogPositive(onPositiveClicked, di, i) }.show()
    }

    /**
     * The only sheet builder that registers a dismiss listener; its four buttons are wired by
     * attachClickListeners rather than inline.
     */
    fun showApplyDialog(context: Context, configuration: BaseApplyConfig) {
        val themedContext = ContextThemeWrapper(context, StyleResources.apply_dialog_theme)
        val layoutInflater = LayoutInflater.from(context).cloneInContext(themedContext)
        // The cast requires dialog_apply_method to generate GenericApplyBinding; any other
        // generated class makes it throw ClassCastException.
        val genericBinding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, LayoutResources.dialog_apply_method, null, false) as GenericApplyBinding
        // Set before the view is attached, so the layout's binding expressions read this
        // configuration's fields.
        genericBinding.configuration = configuration
        // Built on the themed context, so the sheet's window uses the same theme overlay as its
        // inflated content.
        val bottomSheet = BottomSheetDialog(themedContext, StyleResources.apply_bottom_sheet_dialog)
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With dragging off, the sheet cannot be swiped away; it closes only through its buttons,
        // back press or an outside tap.
        bottomSheet.behavior.isDraggable = false
        bottomSheet.setContentView(genericBinding.root)
        bottomSheet.setOnCancelListener { di -> onApplyDialogCancel(configuration, di) }
        bottomSheet.setOnDismissListener { di -> onApplyDialogDismiss(configuration, di) }
        bottomSheet.setTitle(configuration.title)
        bottomSheet.show()
        // Runs after show; the listeners capture this bottomSheet, so each button acts on the
        // sheet it belongs to.
        attachClickListeners(bottomSheet, genericBinding, configuration)
    }

    /**
     * Returns the sheet because its primary button only hides it. Dismissing or re-showing it
     * afterwards is left to whoever holds the returned reference.
     */
    fun showCorruptedResumeApplyDialog(context: Context, configuration: CorruptedResumeApplyConfig): BottomSheetDialog {
        val themedContext = ContextThemeWrapper(context, StyleResources.apply_dialog_theme)
        val layoutInflater = LayoutInflater.from(context).cloneInContext(themedContext)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, LayoutResources.dialog_corrupted_resume, null, false) as CorruptedResumeBinding
        binding.configuration = configuration
        val bottomSheet = BottomSheetDialog(themedContext, StyleResources.apply_bottom_sheet_dialog)
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.behavior.isDraggable = false
        bottomSheet.setContentView(binding.root)
        bottomSheet.setOnCancelListener { di -> onCorruptedResumeCancel(configuration, di) }
        bottomSheet.setTitle(configuration.title)
        bottomSheet.show()
        binding.primaryButton.setOnClickListener { view -> onCorruptedResumePrimaryClick(bottomSheet, configuration, view) }
        // Passes the caller's untinted context, so the confirmation alert takes the caller's theme
        // rather than apply_dialog_theme.
        binding.closeButton.setOnClickListener { view -> onCorruptedResumeInfoClick(context, configuration, bottomSheet, view) }
        return bottomSheet
    }

    /**
     * Like the generic sheet, it has a secondary button, but here both buttons consult their own
     * dismiss flags; no reference to the sheet is returned.
     */
    fun showDocumentApplyDialog(context: Context, configuration: DocumentApplyConfig) {
        val themedContext = ContextThemeWrapper(context, StyleResources.apply_dialog_theme)
        val layoutInflater = LayoutInflater.from(context).cloneInContext(themedContext)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, LayoutResources.dialog_apply_document, null, false) as DocumentApplyBinding
        binding.configuration = configuration
        val bottomSheet = BottomSheetDialog(themedContext, StyleResources.apply_bottom_sheet_dialog)
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.behavior.isDraggable = false
        bottomSheet.setContentView(binding.root)
        bottomSheet.setOnCancelListener { di -> onDocumentApplyCancel(configuration, di) }
        bottomSheet.setTitle(configuration.title)
        bottomSheet.show()
        binding.primaryButton.setOnClickListener { view -> onDocumentPrimaryClick(configuration, bottomSheet, view) }
        binding.secondaryButton.setOnClickListener { view -> onDocumentSecondaryClick(configuration, bottomSheet, view) }
        binding.closeButton.setOnClickListener { view -> onDocumentInfoClick(context, configuration, bottomSheet, view) }
    }

    /**
     * One-button variant: only primary and close are wired, and onDismiss comes from cancel or a
     * confirmed close.
     */
    fun showRequiredPhoneDialog(context: Context, configuration: SimpleApplyConfig) {
        val themedContext = ContextThemeWrapper(context, StyleResources.apply_dialog_theme)
        val layoutInflater = LayoutInflater.from(context).cloneInContext(themedContext)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, LayoutResources.dialog_apply_required_phone, null, false) as RequiredPhoneBinding
        binding.configuration = configuration
        val bottomSheet = BottomSheetDialog(themedContext, StyleResources.apply_bottom_sheet_dialog)
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.behavior.isDraggable = false
        bottomSheet.setContentView(binding.root)
        bottomSheet.setOnCancelListener { di -> onRequiredPhoneCancel(configuration, di) }
        bottomSheet.setTitle(configuration.title)
        bottomSheet.show()
        binding.primaryButton.setOnClickListener { view -> onRequiredPhonePrimaryClick(configuration, bottomSheet, view) }
        binding.closeButton.setOnClickListener { view -> onRequiredPhoneInfoClick(context, configuration, bottomSheet, view) }
    }

    fun showTextApplyDialog(context: Context, configuration: SimpleApplyConfig) {
        val themedContext = ContextThemeWrapper(context, StyleResources.apply_dialog_theme)
        val layoutInflater = LayoutInflater.from(context).cloneInContext(themedContext)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, LayoutResources.dialog_apply_text, null, false) as TextApplyBinding
        binding.configuration = configuration
        val bottomSheet = BottomSheetDialog(themedContext, StyleResources.apply_bottom_sheet_dialog)
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.behavior.isDraggable = false
        // Unlike the other sheets, an outside tap does not cancel this one; back press still
        // cancels and then reports onDismiss.
        bottomSheet.setCanceledOnTouchOutside(false)
        bottomSheet.setContentView(binding.root)
        bottomSheet.setOnCancelListener { di -> onTextApplyCancel(configuration, di) }
        bottomSheet.setTitle(configuration.title)
        bottomSheet.show()
        binding.primaryButton.setOnClickListener { view -> onTextPrimaryClick(configuration, bottomSheet, view) }
        // Only this sheet hides its secondary button by a flag. The listener is attached
        // regardless, but a GONE view receives no clicks.
        binding.secondaryButton.visibility = if (configuration.showSecondary) View.VISIBLE else View.GONE
        binding.secondaryButton.setOnClickListener { view -> onTextSecondaryClick(configuration, bottomSheet, view) }
        binding.closeButton.setOnClickListener { view -> onTextInfoClick(context, configuration, bottomSheet, view) }
    }

    /**
     * The positive answer only dismisses; onDismiss then arrives through the dismiss listener set
     * in showApplyDialog. The alert is built on the sheet's own context, not the caller's.
     */
    private fun onAttachConfirmClick(dialog: BottomSheetDialog, configuration: BaseApplyConfig, view: View) {
        showConfirmDialog(dialog.context) { dialog.dismiss() }
    }
    /**
     * Closes the sheet and calls onSecondaryAction with no dismiss flag to consult, unlike the
     * secondary buttons elsewhere; the dismiss listener adds an onDismiss call as well.
     */
    private fun onAttachDismissClick(dialog: BottomSheetDialog, configuration: BaseApplyConfig, view: View) {
        dialog.dismiss(); configuration.onSecondaryAction()
    }
    /**
     * Only the generic sheet has a cancel button. It closes the sheet and reports onCancelAction,
     * and onDismiss also follows through the dismiss listener.
     */
    private fun onAttachCancelClick(dialog: BottomSheetDialog, configuration: BaseApplyConfig, view: View) {
        dialog.dismiss(); configuration.onCancelAction()
    }

    /**
     * Hands the configuration to UserApplyDialogFragment and shows it under a fixed tag; unlike
     * the other builders, it needs a FragmentManager instead of a Context.
     */
    fun showUserApplyDialog(fm: FragmentManager, configuration: UserApplyConfig) {
        UserApplyDialogFragment(configuration).show(fm, "UserApplyDialogFragment")
    }

    /**
     * Maps four buttons to callbacks: primary honours dismissOnPrimaryAction, close asks for
     * confirmation first, and secondary and cancel always close the sheet.
     */
    private fun attachClickListeners(dialog: BottomSheetDialog, genericBinding: GenericApplyBinding, configuration: BaseApplyConfig) {
        genericBinding.primaryButton.setOnClickListener { view -> onPrimaryActionClick(configuration, dialog, view) }
        genericBinding.closeButton.setOnClickListener { view -> onAttachConfirmClick(dialog, configuration, view) }
        genericBinding.secondaryButton.setOnClickListener { view -> onAttachDismissClick(dialog, configuration, view) }
        genericBinding.cancelButton.setOnClickListener { view -> onAttachCancelClick(dialog, configuration, view) }
    }
}
