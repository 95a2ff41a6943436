/*
 * Serializable pair of an apply type and an apply URL; both may be null.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ApplyDto(
    val applyType: String?,
    val applyUrl: String?,
)
