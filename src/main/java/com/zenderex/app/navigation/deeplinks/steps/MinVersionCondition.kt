/*
 * Acts as a gate in deeplink navigation. It asks for the app's release status and returns normally
 * only when the app is up to date. Otherwise it throws AppUpdateNeededException carrying that
 * status.
 */
package com.zenderex.app.navigation.deeplinks.steps

import com.zenderex.app.deeplinks.navigation.MonsterDeeplinkNavigationCommand
import com.zenderex.app.forceupgrade.domain.ForceUpgradeInteractor
import com.zenderex.app.forceupgrade.domain.ForceUpgradeStatus
import com.zenderex.app.navigation.deeplinks.exceptions.AppUpdateNeededException

/**
 * Condition based on the min app version that has to be met to go on.
 */
class MinVersionCondition(
    private val forceUpgradeInteractor: ForceUpgradeInteractor
) : DeeplinkNavigationStep {
    override suspend fun execute(command: MonsterDeeplinkNavigationCommand) {
        // The status is bound to a name so the exception can carry the exact value that was
        // returned.
        when (val upgradeStatus = forceUpgradeInteractor.getReleaseStatus()) {
            ForceUpgradeStatus.UpToDate -> Unit
            // UpdateAdvice is handled the same as Deprecated here, so both end the step with the
            // exception.
            ForceUpgradeStatus.UpdateAdvice,
            ForceUpgradeStatus.Deprecated -> throw AppUpdateNeededException(upgradeStatus)
        }
    }
}
