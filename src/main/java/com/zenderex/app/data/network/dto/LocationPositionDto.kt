/*
 * Holds a latitude and longitude as non-null doubles for kotlinx serialization.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class LocationPositionDto(
    val latitude: Double,
    val longitude: Double,
)
