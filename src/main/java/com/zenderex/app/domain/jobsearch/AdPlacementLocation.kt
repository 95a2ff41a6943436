/*
 * Lists the four screen placements a search can be made for.
 */
package com.zenderex.app.domain.jobsearch

enum class AdPlacementLocation {
    SEARCH_LIST_JOBS, SIMILAR_JOBS, FEED_JOBS, APPLY_CONFIRMATION_JOBS
}
