package com.zenderex.app.data.analytics

import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient

/**
 * Sends the tracking requests with the app's analytics HTTP client, off the main thread.
 */
class AnalyticsRepositoryImpl(okHttpClient: OkHttpClient) : AnalyticsRepository {

    private val urlExecutor = AnalyticsUrlExecutor(okHttpClient, Dispatchers.IO)

    override suspend fun sendGetRequest(url: String) {
        urlExecutor.executeGetRequest(url)
    }
}
