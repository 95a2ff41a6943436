/*
 * Holds one article's full details as decoded from a network response, where subtitle, image and
 * attachments may be null.
 */
package com.zenderex.app.data.network.dto

import com.zenderex.app.domain.careeradvice.ArticleId
import kotlinx.serialization.Serializable

/**
 * The generated serializer needs ArticleId and ArticleAttachmentDto to be serializable too.
 */
@Serializable
data class ArticleDetailDto(
    val id: ArticleId,
    val title: String,
    val subtitle: String?,
    val subtitleExtra: String?,
    val author: String,
    val content: String,
    val created: String,
    val image: String?,
    val attachments: List<ArticleAttachmentDto>?,
    val color: String,
    val summary: String
)
