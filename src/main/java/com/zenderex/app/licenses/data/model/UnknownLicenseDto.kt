/*
 * Serializable license record with only a name and url, and no identifier field.
 */
package com.zenderex.app.licenses.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UnknownLicenseDto(
    val name: String,
    val url: String,
)
