/*
 * Gson target for a city; the JSON keys region1 and region2 fill the two optional RegionDto
 * properties.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class CityDto(
    @c_2("id") val id: String,
    @c_2("name") val name: String,
    @c_2("region1") val primaryRegion: RegionDto?,
    @c_2("region2") val secondaryRegion: RegionDto?
)
