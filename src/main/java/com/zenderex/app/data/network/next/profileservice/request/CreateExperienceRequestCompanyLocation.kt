/*
 * Gson-mapped location of a company in a create-experience request.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName

/**
 * The city ID and country code are required; only the region ID may be null.
 */
data class CreateExperienceRequestCompanyLocation(
    @SerializedName("cityLocationId")
    val cityLocationId: String,
    @SerializedName("regionLocationId")
    val regionLocationId: String?,
    @SerializedName("countryCode")
    val countryCode: String
)
