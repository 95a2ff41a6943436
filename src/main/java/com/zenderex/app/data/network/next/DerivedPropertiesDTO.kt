/*
 * Holds nullable promoted and remote flags, so a null value stays distinct from false.
 */
package com.zenderex.app.data.network.next

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class DerivedPropertiesDTO(
    @SerializedName("promoted")
    val promoted: Boolean?,
    @SerializedName("remote")
    val remote: Boolean?,
)
