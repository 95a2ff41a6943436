package com.alsatro.utils.util.places.api

import com.alsatro.utils.language.LanguageTag
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The Places web API (autocomplete and place details), relative to its "maps/api/" base URL.
 * A key restricted to Android apps is checked against the package name and signing certificate
 * sent in the X-Android-Package and X-Android-Cert headers.
 */
interface PlacesWebService {

    @GET("place/autocomplete/json")
    suspend fun getAutocompletePredictions(
        @Header("X-Android-Package") packageName: String,
        @Header("X-Android-Cert") signatureHash: String,
        @Query("key") apiKey: String,
        @Query("sessiontoken") sessionToken: String,
        @Query("input") query: String,
        @Query("language") language: LanguageTag,
    ): PlacesAutocompleteResponse

    @GET("place/details/json")
    suspend fun getPlaceDetails(
        @Header("X-Android-Package") packageName: String,
        @Header("X-Android-Cert") signatureHash: String,
        @Query("key") apiKey: String,
        @Query("sessiontoken") sessionToken: String,
        @Query("place_id") placeId: String,
        @Query("fields") fields: String,
        @Query("language") language: LanguageTag,
    ): PlaceDetailsResponse
}
