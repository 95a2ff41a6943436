package com.zenderex.app.forceupgrade.data

import model.ReleaseInfo

/**
 * What the release service says about a version of the app.
 */
interface AppReleaseRepository {

    /**
     * The release of [currentAppVersion] of app [nativeAppId]; null when the service knows none.
     */
    suspend fun getAppReleaseInfo(nativeAppId: String, currentAppVersion: String): ReleaseInfo?
}
