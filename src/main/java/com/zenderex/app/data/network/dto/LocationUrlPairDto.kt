/*
 * Pairs a location id with a URL; both are nullable, and the Gson keys match the property names.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as FieldName

@Serializable
data class LocationUrlPairDto(
    @FieldName("locationId")
    val locationId: String?,
    @FieldName("url")
    val url: String?,
)
