/*
 * Carries organization data for kotlinx.serialization; every field is nullable, with the address
 * and employee count held in nested DTOs.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.Serializable

@Serializable
data class OrganizationDTO(
    val name: String?,
    val description: String?,
    val numberOfEmployees: QuantitativeValueDTO?,
    val foundingDate: String?,
    val address: PostalAddressDTO?,
    val logo: String?,
    val url: String?
)
