package com.zenderex.app.domain.jobsearch

/**
 * Where ads may go in a job search's results: the result pages that carry them, and the kind
 * and place of the list.
 */
data class JobSearchOptions(
    val pages: List<Int>,
    val type: AdPlacementType,
    val location: AdPlacementLocation,
)
