package com.zenderex.app.presentation.view

import android.content.Context
import android.widget.CheckBox
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.lorsalin.jobr.R

/**
 * Dialogs that ask to confirm an action once, with a "don't show again" box.
 */
object ConfirmDialogs {

    /**
     * Asks to confirm; [onConfirm] runs on the positive button with whether "don't show again"
     * is ticked ([dontShowAgain] is its first state). The negative button, back or a tap outside
     * only close the dialog.
     */
    fun showConfirmDialog(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        dontShowAgain: Boolean,
        onConfirm: (Boolean) -> Unit,
    ) {
        val checkBox = CheckBox(context).apply {
            setText(R.string.dontShowAgain)
            isChecked = dontShowAgain
        }
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setView(checkBox)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm(checkBox.isChecked) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
