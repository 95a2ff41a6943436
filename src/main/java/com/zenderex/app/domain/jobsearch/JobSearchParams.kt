package com.zenderex.app.domain.jobsearch

import jobmodel.Job

/**
 * A page of a job search as the screens get it: whether it found anything, the jobs, and the
 * [cursor] (the search's id) its next pages belong to.
 */
data class JobSearchParams(
    val hasResults: Boolean,
    val content: List<Job>,
    val cursor: String,
)
