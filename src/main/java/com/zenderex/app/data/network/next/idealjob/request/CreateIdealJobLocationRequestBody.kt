/*
 * Serializable request body with a country code and city and region location IDs, all three
 * required strings.
 */
package com.zenderex.app.data.network.next.idealjob.request

import kotlinx.serialization.Serializable

@Serializable
data class CreateIdealJobLocationRequestBody(
    val countryCode: String,
    val cityLocationId: String,
    val regionLocationId: String
)
