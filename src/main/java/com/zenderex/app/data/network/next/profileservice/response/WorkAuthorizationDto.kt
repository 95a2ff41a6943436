/*
 * Gson-mapped work authorization entry pairing a country code with a country name.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class WorkAuthorizationDto(
    @c_2("countryCode")
    val countryCode: String,
    @c_2("country")
    val country: String
)
