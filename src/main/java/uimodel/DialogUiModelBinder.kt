package uimodel

import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import databinding.DialogPushPermissionBinding

/**
 * Shows this configuration's title and message in the push permission dialog.
 */
fun PushPermissionDialogConfig.bind(binding: DialogPushPermissionBinding) {
    binding.titleView.setText(titleRes)
    binding.messageView.setText(messageRes)
}
