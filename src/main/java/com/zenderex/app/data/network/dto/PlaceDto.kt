/*
 * Decodes a place as an optional postal address plus optional geographic coordinates.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlaceDto(
    val address: PostalAddressDto?,
    val geo: GeoCoordinatesDto?,
)
