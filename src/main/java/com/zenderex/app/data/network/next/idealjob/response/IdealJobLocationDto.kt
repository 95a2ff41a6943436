/*
 * Serializable location record: country, city and optional region names, each paired with an id;
 * region fields may be null.
 */
package com.zenderex.app.data.network.next.idealjob.response

import kotlinx.serialization.Serializable

@Serializable
data class IdealJobLocationDto(
    val country: String,
    val countryCode: String,
    val id: String,
    val city: String,
    val cityLocationId: String,
    val region: String?,
    val regionLocationId: String?,
)
