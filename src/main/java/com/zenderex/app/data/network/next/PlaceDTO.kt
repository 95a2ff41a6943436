/*
 * A serializable place that pairs an optional postal address with optional geographic coordinates.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.Serializable

@Serializable
data class PlaceDTO(
    val address: PostalAddressDTO?,
    val geo: GeoCoordinatesDTO?
)
