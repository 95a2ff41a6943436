/*
 * Declares the Retrofit call posting one tracking event; its Authorization value must already
 * carry a scheme, as SsetHeaderProvider's "Bearer " form does.
 */
package com.zenderex.app.data.network.sset

import com.zenderex.app.data.network.dto.SsetBodyDto
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Server-side event tracking: one event each call.
 */
interface SsetService {

    @POST("sset/events")
    suspend fun send(
        @Query("apikey") apiKey: String,
        @Header("Authorization") token: String,
        @Body body: SsetBodyDto,
    )
}
