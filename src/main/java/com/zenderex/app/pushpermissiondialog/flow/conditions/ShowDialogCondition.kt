package com.zenderex.app.pushpermissiondialog.flow.conditions

import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import com.zenderex.app.pushpermissiondialog.flow.FlowStep
import navigation.PushPermissionDialogCommand

/**
 * The last step: every earlier condition held, so the dialog is shown with the flow's
 * configuration.
 */
class ShowDialogCondition : FlowCondition {
    override suspend fun execute(configuration: PushPermissionDialogConfig): FlowStep =
        FlowStep.CommandStep(PushPermissionDialogCommand(configuration))
}
