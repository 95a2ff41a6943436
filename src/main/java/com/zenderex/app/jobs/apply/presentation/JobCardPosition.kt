package com.zenderex.app.jobs.apply.presentation

/**
 * Where a similar job's card stands: on [page] of the results, at [index] within it.
 */
data class JobCardPosition(
    val page: Int,
    val index: Int,
)
