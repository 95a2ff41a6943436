/*
 * Retrofit endpoints that post an ad-tech event body for an application or a job view; both return
 * nothing, so only an error status raises.
 */
package com.zenderex.app.data.network.next.adtechservice

import requests.AdTechRequest
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Ad-tech tracking of job views and applications.
 */
interface AdTechApi {

    @POST("adtech/events/apply")
    suspend fun trackApply(
        @Query("apikey") apiKey: String,
        @Body request: AdTechRequest,
    )

    @POST("adtech/events/job-view")
    suspend fun trackJobView(
        @Query("apikey") apiKey: String,
        @Body request: AdTechRequest,
    )
}
