package event

import com.zenderex.app.forceupgrade.domain.ForceUpgradeStatus

/**
 * What the deeplink navigation flow reports when a deeplink can't be opened before the app is
 * updated: [status] tells whether the update is advised or required.
 */
data class AppUpdateNeededEvent(val status: ForceUpgradeStatus)
