package com.zenderex.app.filters.domain

/**
 * The filters a job search runs with: quick-apply jobs only, remote jobs only, the job types
 * (All alone means no restriction), how recently the job was posted and how far from the searched
 * location. isDefaultLocation marks a search at a location the app chose rather than the user.
 */
data class SearchFilters(
    val quickApply: Boolean = false,
    val remote: Boolean = false,
    val jobTypes: Set<JobTypeFilter> = setOf(JobTypeFilter.All),
    val datePosted: DatePostedFilter = DatePostedFilter.Anytime,
    val distance: DistanceFilter2,
    val isDefaultLocation: Boolean = false,
) {
    companion object {
        /**
         * No filter set; the distance is the default radius in the given unit.
         */
        fun createDefault(unit: DistanceFilter2.Unit): SearchFilters =
            SearchFilters(distance = with(unit) { DistanceFilter2.createDefault() })
    }
}
