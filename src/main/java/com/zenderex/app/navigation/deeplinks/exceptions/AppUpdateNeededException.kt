/*
 * Navigation failure that carries the required upgrade status for an update event.
 */
package com.zenderex.app.navigation.deeplinks.exceptions

import com.zenderex.app.forceupgrade.domain.ForceUpgradeStatus

internal data class AppUpdateNeededException(
    val updateType: ForceUpgradeStatus,
) : NavigationException()
