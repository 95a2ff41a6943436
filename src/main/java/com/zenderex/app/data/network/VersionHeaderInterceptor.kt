/*
 * Puts the app's version name on each request that passes through, then sends the changed request
 * on.
 */
package com.zenderex.app.data.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the services which version of the app is calling.
 */
class VersionHeaderInterceptor(
    private val appVersionName: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any value already set, so a request carries only one version header.
        val request = chain.request()
            .newBuilder()
            .header(HEADER_APP_VERSION, appVersionName)
            .build()
        return chain.proceed(request)
    }

    companion object {
        const val HEADER_APP_VERSION = "X-App-Version"
    }
}
