package com.zenderex.app.pushpermissiondialog.flow.conditions

import com.zenderex.app.notifications.domain.NotificationInteractor
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig as AdPlacement
import com.zenderex.app.pushpermissiondialog.flow.FlowStep

// Flow condition that checks whether the dialog has already been interacted with and stops the flow if it has been.
class DialogWasInteractedCondition(
    private val notificationInteractor: NotificationInteractor
) : FlowCondition {
    override suspend fun execute(configuration: AdPlacement): FlowStep {
        // A recorded interaction stops the flow on every later start, so no following condition
        // can emit a command.
        return if (notificationInteractor.wasPushPermissionDialogInteraction()) {
            return FlowStep.StopStep
        } else {
            return FlowStep.ContinueStep
        }
    }
}
