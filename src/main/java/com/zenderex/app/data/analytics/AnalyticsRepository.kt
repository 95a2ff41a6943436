package com.zenderex.app.data.analytics

/**
 * Sends the tracking requests that the analytics handlers build: each is a GET on a tracking URL
 * whose answer is not read.
 */
interface AnalyticsRepository {

    /**
     * Sends a GET request to [url]; a failed request throws.
     */
    suspend fun sendGetRequest(url: String)
}
