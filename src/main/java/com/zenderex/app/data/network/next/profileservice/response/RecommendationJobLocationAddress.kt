/*
 * Holds a recommended job's postal address as Gson reads it from JSON keys with the same names.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName

/**
 * Each field is nullable and is null when its key is missing.
 */
data class RecommendationJobLocationAddress(
    @SerializedName("addressLocality") val addressLocality: String?,
    @SerializedName("addressRegion") val addressRegion: String?,
    @SerializedName("addressCountry") val addressCountry: String?,
    @SerializedName("postalCode") val postalCode: String?,
    @SerializedName("streetAddress") val streetAddress: String?
)
