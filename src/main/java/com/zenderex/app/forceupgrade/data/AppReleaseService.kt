package com.zenderex.app.forceupgrade.data

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The releases of the app on a platform, newest first: whether each is still supported or an
 * update is advised.
 */
internal interface AppReleaseService {

    @GET("app-releases")
    suspend fun getAppReleaseInfo(
        @Query("channel") channel: String,
        @Query("platform") platform: String,
        @Query("apikey") apiKey: String,
    ): List<AppReleaseDto>
}
