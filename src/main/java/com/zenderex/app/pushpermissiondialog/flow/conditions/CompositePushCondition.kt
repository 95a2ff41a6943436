package com.zenderex.app.pushpermissiondialog.flow.conditions

/**
 * The conditions of the push permission dialog flow, in the order they run: signed-in users only,
 * only while notifications are off, only if the dialog was never answered, then show it.
 */
class CompositePushCondition(
    authenticatedUserCondition: AuthenticatedUserCondition,
    notificationPermissionChecker: NotificationPermissionChecker,
    dialogWasInteractedCondition: DialogWasInteractedCondition,
    showDialogCondition: ShowDialogCondition,
) {
    val conditions: List<FlowCondition> = listOf(
        authenticatedUserCondition,
        notificationPermissionChecker,
        dialogWasInteractedCondition,
        showDialogCondition,
    )
}
