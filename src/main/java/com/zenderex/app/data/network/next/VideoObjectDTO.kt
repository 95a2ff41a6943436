/*
 * Serializable video wrapper carrying a single nullable content URL string.
 */
package com.zenderex.app.data.network.next

import kotlinx.serialization.Serializable

@Serializable
data class VideoObjectDTO(
    val contentUrl: String?
)
