/*
 * Fixed set of job list names ending with UNDEFINED; no constant carries data or behavior.
 */
package com.zenderex.app.domain.analytics

enum class JobViewListName {
    SIMILAR_JOBS_ON_JOB_DETAILS,
    SEARCH_RESULTS,
    RECOMMENDATIONS,
    NOTIFICATIONS_DETAIL,
    SAVED_JOBS,
    APPLIED_JOBS,
    SIMILAR_JOBS_ON_APPLY_CONFIRMATION,
    UNDEFINED
}
