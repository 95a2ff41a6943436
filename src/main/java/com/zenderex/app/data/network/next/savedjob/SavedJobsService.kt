/*
 * Declares Retrofit calls that list, save and unsave the signed-in user's saved jobs, each sending
 * the key as "apikey" and the token unchanged as Authorization.
 */
package com.zenderex.app.data.network.next.savedjob

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's saved jobs.
 */
interface SavedJobsService {

    @GET("saved-jobs")
    suspend fun savedJobs(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Query("languageCode") languageCode: String,
    ): List<SavedJobDto>

    /**
     * The token leads this parameter list, unlike savedJobs, so positional calls must match.
     */
    @POST("saved-jobs")
    suspend fun saveJob(
        @Header("Authorization") token: String,
        @Query("apikey") apiKey: String,
        @Body saveJobRequest: SaveJobRequest,
    ): SavedJobDto

    /**
     * [jobId] is URL-encoded into the path; nothing is returned.
     */
    @DELETE("saved-jobs/{jobId}")
    suspend fun unsaveJob(
        @Header("Authorization") token: String,
        @Path("jobId") jobId: String,
        @Query("apikey") apiKey: String,
    )
}
