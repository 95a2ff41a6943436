/*
 * Ends the flow for guests and lets authenticated users through. It reads the app mode at the
 * moment this condition runs and ignores the configuration.
 */
package com.zenderex.app.pushpermissiondialog.flow.conditions

import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.pushpermissiondialog.PushPermissionDialogConfig as AdPlacement
import com.zenderex.app.pushpermissiondialog.flow.FlowStep
import appmode.AppModeOption

class AuthenticatedUserCondition(
    private val appModeInteractor: AppModeInteractor
) : FlowCondition {
    override suspend fun execute(configuration: AdPlacement): FlowStep {
        return when (appModeInteractor.getAppMode()) {
            AppModeOption.Guest -> FlowStep.StopStep
            AppModeOption.Authenticated -> FlowStep.ContinueStep
        }
    }
}
