package com.zenderex.app.analytics.events.jobs.impression

/**
 * A page of any job list was shown.
 */
class JobPageImpressionEvent(jobs: List<JobImpression>, page: Int) : JobsPageImpressionEvent(jobs, page, "job_page_impression")
