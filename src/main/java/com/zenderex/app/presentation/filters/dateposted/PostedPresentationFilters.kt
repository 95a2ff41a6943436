package com.zenderex.app.presentation.filters.dateposted

import com.zenderex.app.domain.filters.PostedFilter

/**
 * The date-posted choices the list offers, each with the search filter it stands for.
 */
enum class PostedPresentationFilters(val postedFilter: PostedFilter) {
    ANYTIME(PostedFilter.ANYTIME),
    TODAY(PostedFilter.TODAY),
    LAST_TWO_DAYS(PostedFilter.LAST_TWO_DAYS),
    LAST_WEEK(PostedFilter.LAST_WEEK),
    LAST_TWO_WEEKS(PostedFilter.LAST_TWO_WEEKS),
    LAST_MONTH(PostedFilter.LAST_MONTH),
}
