/*
 * Network record pairing a location ID with a URL, where either may be null.
 */
package com.zenderex.app.data.network.next

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * SerializedName affects only Gson, and kotlinx.serialization uses the property names, which match
 * here.
 */
@Serializable
data class LocationUrlPairDTO(
    @SerializedName("locationId")
    val locationId: String?,
    @SerializedName("url")
    val url: String?,
)
