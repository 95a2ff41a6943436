/*
 * Wraps one nullable title string read from the JSON key "title".
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class NormalizedTitleDto(
    @SerialName("title") val title: String?,
)
