package com.zenderex.app.apply.compose.dialog

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Whether the apply flow's confirm-cancel dialog shows. The step dialogs open it when the user
 * closes them; [onDismiss] runs when the user confirms leaving the apply.
 */
class ConfirmCancelState(
    val onDismiss: () -> Unit,
) {
    var isConfirmCancelDialogVisible by mutableStateOf(false)
        private set

    fun showConfirmCancelDialog() {
        isConfirmCancelDialogVisible = true
    }

    fun hideConfirmCancelDialog() {
        isConfirmCancelDialogVisible = false
    }
}
