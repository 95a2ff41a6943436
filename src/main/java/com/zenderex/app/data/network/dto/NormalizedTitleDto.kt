package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import v2.SerialName

/**
 * The title is nullable, so callers must handle a null title.
 */
@Serializable
internal data class NormalizedTitleDto(
    @SerialName("title") val title: String?,
)
