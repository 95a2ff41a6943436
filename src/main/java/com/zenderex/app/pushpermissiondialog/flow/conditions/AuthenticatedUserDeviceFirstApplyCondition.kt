/*
 * A push-permission condition that returns Show only when the interactor reports the authenticated
 * user's first apply, and returns Hide otherwise.
 */
package com.zenderex.app.pushpermissiondialog.flow.conditions

import com.zenderex.app.domain.user.AuthenticatedUserApplyCountInteractor
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionFlowResult
import pushpermission.PushPermissionContext

class AuthenticatedUserDeviceFirstApplyCondition(
    private val interactor: AuthenticatedUserApplyCountInteractor
) : PushPermissionCondition {

    override suspend fun execute(context: PushPermissionContext): PushPermissionFlowResult {
        // The context argument is not read, so the decision rests only on the interactor.
        return if (interactor.isFirstApply()) PushPermissionFlowResult.Show else PushPermissionFlowResult.Hide
    }
}
