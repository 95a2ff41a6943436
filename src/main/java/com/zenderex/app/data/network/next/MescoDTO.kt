/*
 * Network record carrying a single id, declared non-nullable.
 */
package com.zenderex.app.data.network.next

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class MescoDTO(
    @SerializedName("id")
    val id: String,
)
