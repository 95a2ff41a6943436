package com.zenderex.app.forceupgrade.domain

/**
 * Tells whether the installed app version may still be used, has a newer release to advise, or
 * is deprecated.
 */
interface ForceUpgradeInteractor {

    suspend fun getReleaseStatus(): ForceUpgradeStatus
}
