package com.zenderex.app.data.network

import okhttp3.OkHttpClient

/**
 * Who the app is on the network: the User-Agent that every request carries, and a plain HTTP
 * client (with that User-Agent) for the calls made outside the Retrofit services.
 */
class NetworkClient(
    appVersionName: String,
    appId: String,
    appVersionCode: Int,
    sdkVersion: Int,
    okHttpVersion: String,
) {

    /**
     * e.g. "com.lorsalin.jobr/15.18.1 (206; Android 34) okhttp/4.12.0".
     */
    val userAgent: String = "$appId/$appVersionName ($appVersionCode; Android $sdkVersion) okhttp/$okHttpVersion"

    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor(this))
            .build()
    }
}
