package com.zenderex.app.domain.jobsearch

/**
 * Which page of a job search to fetch ([page] counts from 1) and how many jobs a page holds.
 */
data class JobSearchOptions(
    val page: Int,
    val pageSize: Int,
)
