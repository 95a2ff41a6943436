/*
 * Retrofit endpoints for the disliked-jobs resource. Every call carries the same three
 * credentials: the Authorization header token, and the languageTag and apikey query parameters.
 */
package com.zenderex.app.jobs.dislike.data

import com.zenderex.app.data.network.next.savedjob.SavedJobDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The jobs the signed-in user marked as not interesting (kept like saved jobs, of their own type).
 */
internal interface DislikeJobsApi {

    /**
     * The reply is read as a SavedJobDto, the same type each entry of the list below uses.
     */
    @POST("disliked-jobs")
    suspend fun dislikeJob(
        @Header("Authorization") token: String,
        @Query("languageTag") languageTag: String,
        @Query("apikey") apiKey: String,
        @Body body: DislikedJobBody,
    ): SavedJobDto

    /**
     * There is no paging parameter, so the whole list comes back in one response.
     */
    @GET("disliked-jobs")
    suspend fun getDislikedJobs(
        @Header("Authorization") token: String,
        @Query("languageTag") languageTag: String,
        @Query("apikey") apiKey: String,
    ): List<SavedJobDto>

    /**
     * jobId goes into the path, and the call returns nothing.
     */
    @DELETE("disliked-jobs/{jobId}")
    suspend fun unDislikeJob(
        @Header("Authorization") token: String,
        @Path("jobId") jobId: String,
        @Query("languageTag") languageTag: String,
        @Query("apikey") apiKey: String,
    )
}
