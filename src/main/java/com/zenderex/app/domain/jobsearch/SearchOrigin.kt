/*
 * Names the two origins a job search can come from.
 */
package com.zenderex.app.domain.jobsearch

enum class SearchOrigin {
    SEARCH_BUTTON,
    RELATED_JOBS
}
