/*
 * Declares a Retrofit lookup of location suggestions that sends only the API key, locale and typed
 * query, with no Authorization header.
 */
package com.zenderex.app.data.network.next.typeahead

import com.zenderex.app.data.network.next.svxservice.response.LocationTypeaheadsResponseDTO
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Location suggestions for the job search's "where" field.
 */
interface JobTypeaheadWebService {

    @GET("typeahead/locations")
    suspend fun getLocationTypeaheads(
        @Query("apikey") apiKey: String,
        @Query("locale") locale: String,
        @Query("query") query: String,
    ): LocationTypeaheadsResponseDTO
}
