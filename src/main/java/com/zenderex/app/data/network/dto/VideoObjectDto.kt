/*
 * Serializable video object whose contentUrl is nullable, so JSON null decodes.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class VideoObjectDto(
	val contentUrl: String?,
)
