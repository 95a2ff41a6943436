package com.zenderex.app.pushpermissiondialog.flow.conditions

import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig
import com.zenderex.app.pushpermissiondialog.flow.FlowStep

/**
 * One step of the push permission dialog flow.
 */
interface FlowCondition {
    suspend fun execute(configuration: PushPermissionDialogConfig): FlowStep
}
