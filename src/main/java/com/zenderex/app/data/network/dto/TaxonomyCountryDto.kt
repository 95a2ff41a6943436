/*
 * Serializable country pair of code and name; both fields are non-null.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TaxonomyCountryDto(
	val countryCode: String,
	val name: String,
)
