/*
 * Decodes one translation entry from JSON, made of a field name, a name and its translated text,
 * where each value may be null.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JobFieldTranslationDTO(
    @SerialName("fieldName")
    val fieldName: String?,
    @SerialName("name")
    val name: String?,
    @SerialName("translation")
    val translation: String?,
)
