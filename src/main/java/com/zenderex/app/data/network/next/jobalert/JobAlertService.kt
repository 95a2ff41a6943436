/*
 * Retrofit endpoints that create, list, replace and delete job alerts; every call carries the api
 * key as a query parameter and the user's token in the Authorization header.
 */
package com.zenderex.app.data.network.next.jobalert

import com.zenderex.app.data.network.next.jobalert.request.CreateJobAlertDto
import com.zenderex.app.data.network.next.jobalert.response.JobAlertDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's job alerts.
 */
interface JobAlertService {

    @POST("job-alerts")
    suspend fun createAlert(
        @Query("apikey") apiKey: String,
        @Header("Authorization") authToken: String,
        @Body alert: CreateJobAlertDto,
    ): JobAlertDto

    @GET("job-alerts")
    suspend fun getAlerts(
        @Query("apikey") apiKey: String,
        @Header("Authorization") authToken: String,
    ): List<JobAlertDto>

    /**
     * Sends the whole alert under its [id], in the same CreateJobAlertDto shape that createAlert
     * takes, and returns the alert as a JobAlertDto.
     */
    @PUT("job-alerts/{id}")
    suspend fun updateAlert(
        @Path("id") id: String,
        @Query("apikey") apiKey: String,
        @Header("Authorization") authToken: String,
        @Body alert: CreateJobAlertDto,
    ): JobAlertDto

    /**
     * Returns nothing, so a failed deletion shows only as an error status raised by Retrofit.
     */
    @DELETE("job-alerts/{id}")
    suspend fun deleteAlert(
        @Path("id") id: String,
        @Query("apikey") apiKey: String,
        @Header("Authorization") authToken: String,
    )
}
