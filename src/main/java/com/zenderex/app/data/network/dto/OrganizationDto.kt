/*
 * Decodes an organization record via kotlinx.serialization; every property is nullable, so a JSON
 * null is accepted for each one.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrganizationDto(
    val name: String?,
    val description: String?,
    val numberOfEmployees: QuantitativeValueDto?,
    val foundingDate: String?,
    val address: PostalAddressDto?,
    val logo: String?,
    val url: String?,
)
