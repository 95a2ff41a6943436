package com.zenderex.app.data.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Asks for JSON unless the request already says what it accepts (a file download does).
 */
class DefaultHeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Accept") != null) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .header("Accept", "application/json")
                .build()
        )
    }
}
