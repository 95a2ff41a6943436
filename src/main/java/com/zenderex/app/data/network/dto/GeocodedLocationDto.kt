/*
 * Models one geocoded place read from JSON: country and position must be present, while city, two
 * region levels and postal code may be null.
 */
package com.zenderex.app.data.network.dto

import com.zenderex.app.data.network.next.profileservice.response.RegionDto
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * The property postalCode reads the JSON key "postcode"; every other property uses its own name as
 * the key.
 */
@Serializable
data class GeocodedLocationDto(
    @SerialName("city") val city: CityRefDto?,
    @SerialName("country") val country: CountryRefDto,
    @SerialName("region1") val region1: RegionDto?,
    @SerialName("region2") val region2: RegionDto?,
    @SerialName("postcode") val postalCode: String?,
    @SerialName("position") val position: LocationPositionDto,
)
