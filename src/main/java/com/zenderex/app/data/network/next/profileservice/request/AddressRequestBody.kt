/*
 * Address payload for Gson; cityId and regionId are written under the keys cityLocationId and
 * regionLocationId, and only cityId and type are non-nullable.
 */
package com.zenderex.app.data.network.next.profileservice.request

import com.google.gson.annotations.SerializedName as c_2

data class AddressRequestBody(
    @field:c_2("cityLocationId")
    val cityId: String,
    @field:c_2("regionLocationId")
    val regionId: String?,
    @field:c_2("countryCode")
    val countryCode: String?,
    @field:c_2("postalCode")
    val postalCode: String?,
    @field:c_2("addressLine1")
    val addressLine1: String?,
    @field:c_2("type")
    val type: String,
)
