/*
 * Describes the JSON body for creating a work-experience entry; Gson writes each property under
 * the key named in its @SerializedName annotation.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName

/**
 * Only jobTitle and current are non-nullable; the company, the summary and the start and end year
 * and month may all be null.
 */
data class CreateExperienceRequestBody(
    @SerializedName("company")
    val company: CreateExperienceRequestCompany?,
    @SerializedName("jobTitle")
    val jobTitle: String,
    @SerializedName("summary")
    val summary: String?,
    @SerializedName("startYear")
    val startYear: Int?,
    @SerializedName("startMonth")
    val startMonth: Int?,
    @SerializedName("endYear")
    val endYear: Int?,
    @SerializedName("endMonth")
    val endMonth: Int?,
    @SerializedName("current")
    val current: Boolean
)
