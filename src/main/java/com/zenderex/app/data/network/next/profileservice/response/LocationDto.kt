/*
 * Carries a location read by Gson. Only countryCode is declared non-null, so the city and region
 * ids and names, and the country name, may each be absent.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class LocationDto(
    @c_2("cityLocationId") val cityLocationId: String?,
    @c_2("city") val city: String?,
    @c_2("regionLocationId") val regionLocationId: String?,
    @c_2("region") val region: String?,
    @c_2("countryCode") val countryCode: String,
    @c_2("country") val country: String?,
)
