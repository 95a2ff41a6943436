package com.zenderex.app.pushpermissiondialog.flow.conditions

import androidx.core.app.NotificationManagerCompat
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import com.zenderex.app.pushpermissiondialog.flow.FlowStep

/**
 * Stops the flow when the app may already post notifications: there is nothing to ask for.
 */
class NotificationPermissionChecker(
    private val notificationManager: NotificationManagerCompat,
) : FlowCondition {
    override suspend fun execute(configuration: PushPermissionDialogConfig): FlowStep =
        if (notificationManager.areNotificationsEnabled()) FlowStep.StopStep else FlowStep.ContinueStep
}
