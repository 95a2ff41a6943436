/*
 * Gson-mapped single location suggestion; the JSON "text" field fills city.
 */
package com.zenderex.app.data.network.next.svxservice.response

import com.google.gson.annotations.SerializedName as c_2

data class LocationTypeaheadDTO(
    @c_2("id") val id: String,
    @c_2("text") val city: String,
    @c_2("countryCode") val countryCode: String
)
