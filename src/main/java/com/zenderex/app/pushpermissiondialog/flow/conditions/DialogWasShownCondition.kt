/*
 * A push-permission condition that returns Hide when the notification interactor reports the
 * dialog as already shown, and returns Show otherwise, ignoring the passed context.
 */
package com.zenderex.app.pushpermissiondialog.flow.conditions

import com.zenderex.app.notifications.domain.NotificationInteractor
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionFlowResult
import pushpermission.PushPermissionContext

class DialogWasShownCondition(
    private val notificationInteractor: NotificationInteractor
) : PushPermissionCondition {

    override suspend fun execute(context: PushPermissionContext): PushPermissionFlowResult {
        // The result inverts wasDialogShown: true yields Hide and false yields Show.
        return if (notificationInteractor.wasDialogShown()) {
            PushPermissionFlowResult.Hide
        } else {
            PushPermissionFlowResult.Show
        }
    }
}
