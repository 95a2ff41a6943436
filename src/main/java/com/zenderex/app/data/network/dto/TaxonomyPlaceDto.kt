/*
 * Serializable taxonomy place with an id and text; both required, non-null strings.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TaxonomyPlaceDto(
	val id: String,
	val text: String,
)
