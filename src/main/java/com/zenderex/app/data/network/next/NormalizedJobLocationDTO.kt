/*
 * Serializable with kotlinx.serialization; holds a country code, a PlaceDTO postal address and a
 * location id, each of which may be null.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.Serializable

@Serializable
data class NormalizedJobLocationDTO(
    val countryCode: String?,
    val postalAddress: PlaceDTO?,
    val locationId: String?
)
