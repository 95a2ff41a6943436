package com.zenderex.app.presentation.careeradvice

import com.zenderex.app.domain.careeradvice.CareerAdviceArticleSummary

/**
 * The articles of a collection loaded so far: [page] is the last page loaded (null before the
 * first), [hasMore] whether the collection holds more articles.
 */
data class CareerAdviceCollectionPagingState(
    val items: List<CareerAdviceArticleSummary>,
    val page: Int?,
    val hasMore: Boolean,
) {
    companion object {
        val Empty = CareerAdviceCollectionPagingState(
            items = emptyList(),
            page = null,
            hasMore = false,
        )
    }
}
