package navigation

import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig

/**
 * What the push permission dialog flow asks its screen to do.
 */
sealed class PushPermissionCommand

/**
 * Show the push permission dialog with [config].
 */
data class PushPermissionDialogCommand(val config: PushPermissionDialogConfig) : PushPermissionCommand()
