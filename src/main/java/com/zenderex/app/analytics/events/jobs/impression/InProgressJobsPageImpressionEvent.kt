package com.zenderex.app.analytics.events.jobs.impression

/**
 * A page of the jobs the user started applying to was shown.
 */
class InProgressJobsPageImpressionEvent(jobs: List<JobImpression>, page: Int) : JobPageImpressionEvent(jobs, page, "in_progress_jobs_impression")
