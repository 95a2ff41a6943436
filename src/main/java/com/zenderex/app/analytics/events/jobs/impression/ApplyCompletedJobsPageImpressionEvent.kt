package com.zenderex.app.analytics.events.jobs.impression

/**
 * A page of the jobs the user applied to was shown.
 */
class ApplyCompletedJobsPageImpressionEvent(jobs: List<JobImpression>, page: Int) : JobPageImpressionEvent(jobs, page, "apply_completed_jobs_impression")
