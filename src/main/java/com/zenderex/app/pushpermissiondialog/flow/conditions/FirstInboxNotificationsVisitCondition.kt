/*
 * A push-permission condition that returns Show only on the first notifications inbox visit, as
 * reported by the notification interactor, and returns Hide on later visits.
 */
package com.zenderex.app.pushpermissiondialog.flow.conditions

import com.zenderex.app.notifications.domain.NotificationInteractor
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionFlowResult
import pushpermission.PushPermissionContext

class FirstInboxNotificationsVisitCondition(
    private val notificationInteractor: NotificationInteractor
) : PushPermissionCondition {

    override suspend fun execute(context: PushPermissionContext): PushPermissionFlowResult {
        // The context argument is not read here, and the answer comes only from isFirstInboxVisit.
        return if (notificationInteractor.isFirstInboxVisit()) {
            PushPermissionFlowResult.Show
        } else {
            PushPermissionFlowResult.Hide
        }
    }
}
