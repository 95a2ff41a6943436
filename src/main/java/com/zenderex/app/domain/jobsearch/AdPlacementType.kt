/*
 * Lists the three kinds of job list a search can serve.
 */
package com.zenderex.app.domain.jobsearch

enum class AdPlacementType {
    SEARCHED_JOBS, RELATED_JOBS, RECOMMENDED_JOBS
}
