/*
 * Holds one decoded page of articles, with its ArticleDto list and the page's position and size
 * counts.
 */
package com.zenderex.app.data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ArticlesPageDto(
    val content: List<ArticleDto>,
    val empty: Boolean,
    val numberOfElements: Int,
    val pageNumber: Int,
    val pageSize: Int,
    val totalElements: Int
)
