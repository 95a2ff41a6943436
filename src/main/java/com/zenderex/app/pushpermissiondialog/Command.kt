package com.zenderex.app.pushpermissiondialog

/**
 * What the push permission dialog's view model asks the dialog to do.
 */
sealed class Command

/** Ask the system for the notification permission. */
data object RequestPermissionCommand : Command()

/** Close the dialog. */
data object CloseProfileCommand : Command()
