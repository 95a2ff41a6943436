package com.zenderex.app.data.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the app's User-Agent on every request, in place of OkHttp's own.
 */
class UserAgentInterceptor(
    private val networkClient: NetworkClient,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .header("User-Agent", networkClient.userAgent)
            .build()
        return chain.proceed(request)
    }
}
