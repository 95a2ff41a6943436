/*
 * Serializable job alert location; only the country code is required, and every name and location
 * ID may be null.
 */
package com.zenderex.app.data.network.next.jobalert.response

import kotlinx.serialization.Serializable

@Serializable
data class JobAlertLocationDto(
    val countryCode: String,
    val country: String?,
    val cityLocationId: String?,
    val city: String?,
    val regionLocationId: String?,
    val region: String?,
)
