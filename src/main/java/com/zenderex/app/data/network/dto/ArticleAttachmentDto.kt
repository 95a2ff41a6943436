/*
 * Serializable attachment record with a link, a thumbnail and a type, all non-null strings.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ArticleAttachmentDto(
    val link: String,
    val thumbnail: String,
    val type: String,
)
