/*
 * Gson-mapped school with a name and an optional location payload.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class SchoolDto(
    @field:c_2("name")
    val name: String,
    @field:c_2("location")
    val location: LocationDto?
)
