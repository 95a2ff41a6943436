package com.zenderex.app.analytics.events.jobs.impression

/**
 * The in-progress tab of the job tracker was shown.
 */
class MyJobsApplyStartedJobsPageImpressionEvent(jobs: List<JobImpression>, page: Int) : JobPageImpressionEvent(jobs, page, "my_jobs_apply_started_jobs_impression")
