package com.zenderex.app.domain.jobsearch

import jobmodel.Job

/**
 * A page of a job search as the screens get it: whether it found anything, the jobs, the
 * [cursor] (the search's id) its next pages belong to, how many jobs the search matches in all
 * ([totalSize]) and which [page] this is.
 */
data class JobSearchParams(
    val hasResults: Boolean,
    val content: List<Job>,
    val cursor: String,
    val totalSize: Int,
    val page: Int,
) {
    companion object {
        /** A page without jobs, of no search. */
        fun empty(): JobSearchParams = JobSearchParams(false, emptyList(), "", 0, 0)
    }
}
