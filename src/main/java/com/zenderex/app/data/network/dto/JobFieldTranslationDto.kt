/*
 * Maps JSON keys "fieldName", "name" and "translation" to three nullable strings, each accepting
 * JSON null.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class JobFieldTranslationDto(
    @SerialName("fieldName") val fieldName: String?,
    @SerialName("name") val name: String?,
    @SerialName("translation") val translation: String?,
)
