package com.zenderex.app.analytics.events.jobs.impression

/**
 * A page of search results was shown.
 */
class JobSearchPageImpressionEvent(jobs: List<JobImpression>, page: Int) : JobPageImpressionEvent(jobs, page, "job_search_impression")
