/*
 * Gson target for a country; the JSON key code fills the countryCode property.
 */
package com.zenderex.app.data.network.next.profileservice.response

import com.google.gson.annotations.SerializedName as c_2

data class CountryLookupDTO(
    @c_2("name") val name: String,
    @c_2("code") val countryCode: String,
)
