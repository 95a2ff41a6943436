package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * DTO for an experience item.
 */
data class ExperienceDto(
    @c_2("id") val id: String?,
    @c_2("jobTitle") val jobTitle: String,
    @c_2("summary") val summary: String?,
    @c_2("company") val company: CompanyDto?,
    @c_2("startYear") val startYear: Int?,
    @c_2("startMonth") val startMonth: Int?,
    @c_2("endYear") val endYear: Int?,
    @c_2("endMonth") val endMonth: Int?,
    @c_2("current") val current: Boolean?
)
