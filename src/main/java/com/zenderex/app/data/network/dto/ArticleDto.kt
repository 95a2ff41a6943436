/*
 * Holds one article decoded by kotlinx.serialization from a network response; every field but id
 * is nullable, so JSON nulls decode as null.
 */
package com.zenderex.app.data.network.dto

import com.zenderex.app.domain.careeradvice.ArticleId
import kotlinx.serialization.Serializable

@Serializable
data class ArticleDto(
    val author: String?,
    val color: String?,
    val created: String?,
    val id: ArticleId,
    val image: String?,
    val summary: String?,
    val title: String?,
    val topic: String?
)
