package com.zenderex.app.data.network.next.job

import com.zenderex.app.data.network.dto.ApplyOptionsDto
import com.zenderex.app.data.network.dto.JobDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Job postings.
 */
interface JobsService {

    /**
     * A job posting; [jobKey] tells where the user came to it from (a search, a recommendation,
     * a link).
     */
    @GET("jobs/{jobId}")
    suspend fun getJob(
        @Path("jobId") jobId: String,
        @Query("languageCode") languageCode: String,
        @Query("apikey") apiKey: String,
        @Query("from") jobKey: String,
    ): JobDto

    /**
     * How the user can apply to a job.
     */
    @GET("jobs/{jobId}/apply-options")
    suspend fun getApplyOptions(
        @Path("jobId") jobId: String,
        @Query("languageCode") languageCode: String,
        @Query("apikey") apiKey: String,
    ): ApplyOptionsDto

    /**
     * One page of the jobs that match [request], in [languageCode].
     */
    @POST("jobs/search")
    suspend fun search(
        @Query("languageCode") languageCode: String,
        @Query("apikey") apiKey: String,
        @Body request: JobSearchRequest,
    ): JobSearchResponse
}
