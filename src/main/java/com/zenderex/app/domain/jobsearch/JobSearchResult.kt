package com.zenderex.app.domain.jobsearch

import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.filters.domain.SearchFilters
import jobmodel.Job

/**
 * One page of a job search: its jobs, how many jobs match in all, the page, the searches related
 * to it and the filters it ran with.
 */
data class JobSearchResult(
    val searchId: SearchId,
    val jobs: List<Job>,
    val totalSize: Int,
    val page: Int,
    val relatedSearches: List<String>,
    val filters: SearchFilters,
)
