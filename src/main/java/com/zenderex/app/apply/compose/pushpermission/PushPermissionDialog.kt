/*
 * Shows the push permission dialog through ApplyDialogHelper when showDialog turns true, then
 * calls onDialogShown so the caller can reset the flag.
 */
package com.zenderex.app.apply.compose.pushpermission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import dialoghelpers.ApplyDialogHelper
import logging.Logger

@Composable
fun PushPermissionDialog(
    showDialog: Boolean,
    onDialogShown: () -> Unit
) {
    val context = LocalContext.current
    // The safe cast gives null when the composition's context is not a FragmentActivity, and that
    // case is only reported.
    val fragmentActivity = context as? FragmentActivity

    // Keyed on showDialog, so the effect runs again only when the flag changes value.
    LaunchedEffect(showDialog) {
        if (showDialog) {
            if (fragmentActivity != null) {
                ApplyDialogHelper.show(
                    fragmentActivity.supportFragmentManager,
                    PushPermissionDialogConfig.defaultConfig(),
                )
            } else {
                Logger.report(
                    NullPointerException("FragmentActivity is null"),
                    "PushPermissionDialog: FragmentActivity is null"
                )
            }
            // Called whether or not the dialog could be shown, so the caller's flag is reset even
            // when reporting the null activity.
            onDialogShown()
        }
    }
}
