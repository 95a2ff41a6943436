/*
 * Gson target for a company, with a required name and an optional LocationDto.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class CompanyDto(
    @c_2("name") val name: String,
    @c_2("location") val location: LocationDto?,
)
