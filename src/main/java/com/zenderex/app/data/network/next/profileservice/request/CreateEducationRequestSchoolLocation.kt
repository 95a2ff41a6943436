/*
 * Gson model of the school's location, where the city and country code are required and the region
 * is optional.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName

data class CreateEducationRequestSchoolLocation(
    @SerializedName("cityLocationId")
    val cityLocationId: String,
    @SerializedName("regionLocationId")
    val regionLocationId: String?,
    @SerializedName("countryCode")
    val countryCode: String,
)
