/*
 * Carries a latitude/longitude pair deserialized from JSON as nullable strings, not numbers.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class GeoCoordinatesDto(
    @SerialName("latitude") val latitude: String?,
    @SerialName("longitude") val longitude: String?,
)
