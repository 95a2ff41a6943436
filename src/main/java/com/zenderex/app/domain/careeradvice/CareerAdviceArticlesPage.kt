package com.zenderex.app.domain.careeradvice

/**
 * One page of the articles of a category or topic: [pageNumber] counts from 0 and [total] is the
 * number of articles in all pages.
 */
data class CareerAdviceArticlesPage(
    val items: List<CareerAdviceArticleSummary>,
    val pageNumber: Int,
    val total: Int,
)

/**
 * An article as a collection lists it.
 */
data class CareerAdviceArticleSummary(
    val id: ArticleId,
    val title: String?,
    val summary: String?,
    val image: String?,
    val author: String?,
    val created: String?,
    val topic: String?,
)
