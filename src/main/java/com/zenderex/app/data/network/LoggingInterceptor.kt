package com.zenderex.app.data.network

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * On a debuggable build, logs each call (method, URL without the api key, status, time taken).
 * On every build, a call that fails in transport is rethrown as a [LoggingUrlException] that
 * keeps the URL it was made to.
 */
class LoggingInterceptor(
    private val isDebuggableBuild: Boolean,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder().removeAllQueryParameters("apikey").build().toString()
        val startNs = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            if (isDebuggableBuild) Log.d(TAG, "--> ${request.method} $url failed: ${e.message}")
            throw LoggingUrlException(url, e)
        }
        if (isDebuggableBuild) {
            val tookMs = (System.nanoTime() - startNs) / 1_000_000
            Log.d(TAG, "--> ${request.method} $url <-- ${response.code} (${tookMs}ms)")
        }
        return response
    }

    private companion object {
        const val TAG = "HTTP"
    }
}
