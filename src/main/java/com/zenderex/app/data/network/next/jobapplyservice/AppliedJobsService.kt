package com.zenderex.app.data.network.next.jobapplyservice

import com.zenderex.app.apply.data.CompleteApplyRequest
import com.zenderex.app.data.network.next.jobapplyservice.request.JobApplyRequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's applications.
 */
interface AppliedJobsService {

    /**
     * The applications, newest first, [offset] and [limit] paging them.
     */
    @GET("applied-jobs")
    suspend fun fetchAppliedJobs(
        @Query("apikey") apiKey: String,
        @Header("Authorization") authorization: String,
        @Query("channel") channel: String,
        @Query("language") language: String,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("statusId") statusId: Int?,
        @Query("typeId") typeId: Int?,
    ): List<AppliedJobDto>

    /**
     * The applications, newest first, by page ([page] from 0) and at most [maxResults] in all.
     */
    @GET("applied-jobs")
    suspend fun getAppliedJobs(
        @Query("apikey") apiKey: String,
        @Header("Authorization") authorization: String,
        @Query("channel") platform: String?,
        @Query("language") languageCode: String?,
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("maxResults") maxResults: Int?,
        @Query("statusId") statusId: Int?,
    ): List<AppliedJobDto>

    /**
     * Records that the user started applying to a job.
     */
    @POST("applied-jobs")
    suspend fun startApply(
        @Query("apikey") apiKey: String,
        @Header("Authorization") authorization: String,
        @Body body: JobApplyRequestBody,
    ): AppliedJobDto

    /**
     * Sends the application: the resume chosen and the answers to the job's questions.
     */
    @PUT("applied-jobs/{jobId}/complete")
    suspend fun completeApply(
        @Header("Authorization") authorization: String,
        @Path("jobId") jobId: String,
        @Query("apikey") apiKey: String,
        @Query("language") language: String,
        @Body request: CompleteApplyRequest,
    ): AppliedJobDto
}
