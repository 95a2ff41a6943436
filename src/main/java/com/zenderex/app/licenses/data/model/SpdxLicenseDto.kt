/*
 * Serializable license record; identifier, name and url are all required, non-null strings.
 */
package com.zenderex.app.licenses.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SpdxLicenseDto(
    val identifier: String,
    val name: String,
    val url: String,
)
