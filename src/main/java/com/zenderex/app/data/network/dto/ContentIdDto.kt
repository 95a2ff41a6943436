/*
 * Pairs an id with a type string; kotlinx.serialization requires both to be present and non-null.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ContentIdDto(
    val id: String,
    val type: String
)
