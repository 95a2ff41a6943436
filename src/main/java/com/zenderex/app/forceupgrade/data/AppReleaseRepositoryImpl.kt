/*
 * Fetches release records for an app id and version from the API source and maps the first record
 * to a ReleaseInfo, copying its five fields one for one.
 */
package com.zenderex.app.forceupgrade.data

import model.ReleaseInfo

internal class AppReleaseRepositoryImpl(private val apiSource: AppReleaseApiSource) : AppReleaseRepository {

    private fun AppReleaseDto.toReleaseInfo() = ReleaseInfo(
        releaseId = this.releaseId,
        adviceUpdate = this.adviceUpdate,
        deprecated = this.deprecated,
        nativeAppId = this.nativeAppId,
        nativeAppVersion = this.nativeAppVersion
    )

    /**
     * An empty list yields null; any records after the first are ignored.
     */
    override suspend fun getAppReleaseInfo(nativeAppId: String, currentAppVersion: String): ReleaseInfo? =
        apiSource.getAppReleaseInfo(nativeAppId, currentAppVersion).firstOrNull()?.toReleaseInfo()
}
