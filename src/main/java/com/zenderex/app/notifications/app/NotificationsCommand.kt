package com.zenderex.app.notifications.app

import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig

/**
 * What the notifications list asks its screen to do.
 */
sealed class NotificationsCommand

/**
 * The view model's name for [NotificationsCommand].
 */
typealias Command = NotificationsCommand

/**
 * Open the settings (a saved-jobs reminder was tapped).
 */
data object ShowSettingsCommand : NotificationsCommand()

/**
 * Open the recommended jobs of the notification [page].
 */
data class ShowPageCommand(val page: String) : NotificationsCommand()

/**
 * Open the communication preferences (the push opt-in prompt was dismissed).
 */
data object ShowPreferencesCommand : NotificationsCommand()

/**
 * Start the push permission dialog flow with [placement].
 */
data class PushPermissionRequestCommand(val placement: PushPermissionDialogConfig) : NotificationsCommand()
