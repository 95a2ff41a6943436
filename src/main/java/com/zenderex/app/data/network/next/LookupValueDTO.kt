/*
 * Network record holding a lookup value's name, which may be null.
 */
package com.zenderex.app.data.network.next

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class LookupValueDTO(
    @SerializedName("name")
    val name: String?,
)
