/*
 * Sends a plain GET request to a URL and discards the response. The blocking OkHttp call runs on
 * the injected dispatcher, so callers can suspend from any thread, and network errors thrown by
 * execute reach the caller.
 */
package com.zenderex.app.data.analytics

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class AnalyticsUrlExecutor(
    private val okHttpClient: OkHttpClient,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    suspend fun executeGetRequest(url: String) {
        withContext(coroutineDispatcher) {
            // The response is not used, so it is closed right away
            okHttpClient.newCall(buildRequest(url)).execute().close()
        }
    }

    private fun buildRequest(url: String) = Request.Builder().get().url(url).build()
}
