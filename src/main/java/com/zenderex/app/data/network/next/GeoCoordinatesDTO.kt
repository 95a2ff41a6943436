/*
 * Holds a latitude and longitude pair decoded from JSON as nullable strings, so callers must
 * null-check them and parse them into numbers.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeoCoordinatesDTO(
    @SerialName("latitude")
    val latitude: String?,
    @SerialName("longitude")
    val longitude: String?,
)
