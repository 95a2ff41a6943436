/*
 * Holds a country code and name; c_2 is Gson's SerializedName, and its keys match the property
 * names.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c_2

@Serializable
data class CountryRefDto(
    @field:c_2("countryCode") val countryCode: String,
    @field:c_2("name") val name: String
)
