package com.zenderex.app.data.network.next.recommendation

import com.zenderex.app.data.network.next.profileservice.response.JobRecommendationsPageDto
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Jobs recommended to the signed-in user, or jobs like the ones given in [jobId].
 */
interface RecommendedJobsService {

    /**
     * [useCache] lets the service answer from the recommendations it computed last (the "for you"
     * area); otherwise they are computed afresh. Null when the service has none (empty body).
     */
    @GET("recommendations/jobs")
    suspend fun getJobRecommendations(
        @Query("apikey") apiKey: String,
        @Header("Authorization") bearer: String,
        @Query("jobId") jobId: List<String>?,
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("includeInactive") includeInactive: Boolean?,
        @Query("languageCode") languageCode: String,
        @Query("sortBy") sortBy: String?,
        @Query("sortOrder") sortOrder: String?,
        @Query("useCache") useCache: Boolean,
    ): JobRecommendationsPageDto?
}
