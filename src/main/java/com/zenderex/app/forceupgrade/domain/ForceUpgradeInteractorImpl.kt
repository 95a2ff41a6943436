/*
 * Turns the release record for the configured app id and version into a ForceUpgradeStatus and
 * logs the result. Any failure other than cancellation is logged and reported as UpToDate, so a
 * failed lookup never surfaces as an error.
 */
package com.zenderex.app.forceupgrade.domain

import model.ReleaseInfo
import com.zenderex.app.forceupgrade.data.AppReleaseRepository
import logging.Logger
import java.util.concurrent.CancellationException

class ForceUpgradeInteractorImpl(private val currentAppVersion: String,
                                 private val nativeAppId: String,
                                 private val appReleaseRepository: AppReleaseRepository): ForceUpgradeInteractor {

    /**
     * Gets the ForceUpgradeStatus from ReleaseInfo.
     */
    private fun ReleaseInfo?.toStatus(): ForceUpgradeStatus {
        // Deprecated is checked before adviceUpdate, so a record with both flags set yields
        // Deprecated. A missing record, or one with neither flag set, yields UpToDate.
        return when {
            this == null -> ForceUpgradeStatus.UpToDate
            this.deprecated -> ForceUpgradeStatus.Deprecated
            this.adviceUpdate -> ForceUpgradeStatus.UpdateAdvice
            else -> ForceUpgradeStatus.UpToDate
        }
    }

    override suspend fun getReleaseStatus(): ForceUpgradeStatus = try {
        appReleaseRepository.getAppReleaseInfo(nativeAppId, currentAppVersion)
            .toStatus()
            .also { Logger.log("Force upgrade status for version $currentAppVersion: ${it.name}") }
    } catch (ex: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being swallowed by the generic
        // catch below.
        throw ex
    } catch (ex: Exception) {
        Logger.error(ex, "Unable to get app release status.")
        ForceUpgradeStatus.UpToDate
    }
}
