package com.zenderex.app.analytics.events.jobs.impression

/**
 * The saved jobs tab of the job tracker was shown.
 */
class MyJobsSavedJobsPageImpressionEvent(jobs: List<JobImpression>, page: Int) : JobPageImpressionEvent(jobs, page, "my_jobs_saved_jobs_impression")
