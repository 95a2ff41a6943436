/*
 * Decodes a job location as country code, location id and nested PlaceDto address, each accepting
 * JSON null.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class NormalizedJobLocationDto(
    @SerialName("countryCode") val countryCode: String?,
    @SerialName("postalAddress") val postalAddress: PlaceDto?,
    @SerialName("locationId") val locationId: String?,
)
