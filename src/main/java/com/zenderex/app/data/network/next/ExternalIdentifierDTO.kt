/*
 * Pairs an external identifier's name with its value as read from JSON; either may be null.
 */
package com.zenderex.app.data.network.next

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ExternalIdentifierDTO(
    @SerializedName("identifierName")
    val identifierName: String?,
    @SerializedName("identifierValue")
    val identifierValue: String?,
)
