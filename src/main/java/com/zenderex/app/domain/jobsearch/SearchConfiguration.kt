package com.zenderex.app.domain.jobsearch

import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.filters.domain.SearchFilters

/**
 * What a new search asks for, as [JobSearchProvider.applySearchConfiguration] takes it: the
 * keyword, the company, the location and the filters (a null one keeps the provider's current
 * value), and the job ids that the first page leaves out.
 */
data class SearchConfiguration(
    val keyword: String? = null,
    val companyId: String? = null,
    val location: SearchLocation? = null,
    val distanceFilter: SearchFilters? = null,
    val excludedJobIds: List<String> = emptyList(),
)
