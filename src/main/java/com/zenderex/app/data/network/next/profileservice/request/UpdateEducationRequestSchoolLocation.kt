/*
 * Gson writes this school location for an education update under the annotated JSON keys.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName

/**
 * Only regionLocationId may be null; the city identifier and country code are required.
 */
data class UpdateEducationRequestSchoolLocation(
    @SerializedName("cityLocationId")
    val cityLocationId: String,
    @SerializedName("regionLocationId")
    val regionLocationId: String?,
    @SerializedName("countryCode")
    val countryCode: String,
)
