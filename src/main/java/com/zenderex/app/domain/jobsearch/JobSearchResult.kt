package com.zenderex.app.domain.jobsearch

import jobmodel.Job

/**
 * One page of a job search: the search's id, its jobs, how many jobs match in all, which page
 * this is and the searches the service suggests beside it.
 */
data class JobSearchResult(
    val searchId: String,
    val jobs: List<Job>,
    val totalSize: Int,
    val page: Int,
    val relatedSearches: List<String>,
)
