package com.alsatro.utils.util.location

/**
 * A geo-point: latitude and longitude in degrees.
 */
data class Coordinates(
    val latitude: Double,
    val longitude: Double,
)
