/*
 * Pairs an external identifier's name with its value, both nullable and readable by Gson or
 * kotlinx.serialization.
 */
package com.zenderex.app.data.network.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ExternalIdentifierDto(
    @SerializedName("identifierName")
    val identifierName: String?,
    @SerializedName("identifierValue")
    val identifierValue: String?
)
