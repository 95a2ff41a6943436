/*
 * Links a required id and postcode to an optional city and two optional region references.
 */
package com.zenderex.app.data.network.dto

import com.zenderex.app.data.network.next.profileservice.response.RegionDto
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Each Gson key matches its property name, which kotlinx uses by default.
 */
@Serializable
data class PostalCodeDto(
    @c_2("id") val id: String,
    @c_2("postcode") val postcode: String,
    @c_2("city") val city: CityRefDto?,
    @c_2("region1") val region1: RegionDto?,
    @c_2("region2") val region2: RegionDto?,
)
