/*
 * Body of a work experience update, which Gson writes to JSON under the annotated keys, with
 * company nested as its own object.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName

/**
 * Only jobTitle and current are non-null; start and end dates are each split into separate
 * nullable year and month numbers.
 */
data class UpdateExperienceRequestBody(
    @SerializedName("company")
    val company: UpdateExperienceRequestCompany?,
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
