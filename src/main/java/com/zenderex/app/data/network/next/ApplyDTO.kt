/*
 * Holds a nullable apply type and apply URL, readable by Gson or kotlinx.serialization.
 */
package com.zenderex.app.data.network.next

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ApplyDTO(
    @SerializedName("applyType")
    val applyType: String?,
    @SerializedName("applyUrl")
    val applyUrl: String?
)
