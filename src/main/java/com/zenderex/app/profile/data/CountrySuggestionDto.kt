/*
 * Holds a country's code and name as a kotlinx-serializable value.
 */
package com.zenderex.app.profile.data

import kotlinx.serialization.Serializable

@Serializable
data class CountrySuggestionDto(
    val code: String,
    val name: String
)
