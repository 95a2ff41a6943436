/*
 * Company location within an experience update, using the same three JSON keys as the education
 * school location.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName

/**
 * As with the school location, only regionLocationId may be null.
 */
data class UpdateExperienceRequestCompanyLocation(
    @SerializedName("cityLocationId")
    val cityLocationId: String,
    @SerializedName("regionLocationId")
    val regionLocationId: String?,
    @SerializedName("countryCode")
    val countryCode: String,
)
