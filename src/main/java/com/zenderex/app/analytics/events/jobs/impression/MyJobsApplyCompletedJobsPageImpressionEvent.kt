package com.zenderex.app.analytics.events.jobs.impression

/**
 * The applied tab of the job tracker was shown.
 */
class MyJobsApplyCompletedJobsPageImpressionEvent(jobs: List<JobImpression>, page: Int) : JobPageImpressionEvent(jobs, page, "my_jobs_apply_completed_jobs_impression")
