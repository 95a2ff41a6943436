package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Нормализованные название и GUID компании.
 */
@Serializable
data class CompanyKbDto(
    @SerialName("normalizedCompanyName") val normalizedCompanyName: String?,
    @SerialName("normalizedCompanyGuid") val normalizedCompanyGuid: String?,
)
