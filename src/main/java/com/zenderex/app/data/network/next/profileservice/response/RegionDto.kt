/*
 * Region payload with an id and display name, mapped for both kotlinx serialization and Gson field
 * names.
 */
package com.zenderex.app.data.network.next.profileservice.response

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c_2

@Serializable
data class RegionDto(
    @field:c_2("id")
    val id: String,
    @field:c_2("name")
    val name: String
)
