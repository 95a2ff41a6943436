/*
 * Serializable shape of one artifacts entry; name and both license lists are nullable, the three
 * coordinates required.
 */
package com.zenderex.app.licenses.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ArtifactDto(
    val groupId: String,
    val artifactId: String,
    val version: String,
    val name: String?,
    val spdxLicenses: List<SpdxLicenseDto>?,
    val unknownLicenses: List<UnknownLicenseDto>?
)
