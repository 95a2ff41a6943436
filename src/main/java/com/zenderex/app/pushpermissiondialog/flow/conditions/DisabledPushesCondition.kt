/*
 * A push-permission condition that allows the dialog only when the user interactor reports pushes
 * as enabled, and hides it when they are disabled or their state is unknown.
 */
package com.zenderex.app.pushpermissiondialog.flow.conditions

import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionFlowResult
import pushpermission.PushPermissionContext

class DisabledPushesCondition(
    private val appUserInteractor: AppUserInteractor
) : PushPermissionCondition {

    override suspend fun execute(context: PushPermissionContext): PushPermissionFlowResult {
        // An unknown push state is treated like disabled pushes
        return when (appUserInteractor.arePushesDisabled()) {
            // Because arePushesDisabled returns a nullable Boolean, listing true, null and false
            // makes the when exhaustive without an else branch.
            true, null -> PushPermissionFlowResult.Hide
            false -> PushPermissionFlowResult.Show
        }
    }
}
