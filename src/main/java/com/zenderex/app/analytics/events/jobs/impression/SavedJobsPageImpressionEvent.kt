package com.zenderex.app.analytics.events.jobs.impression

/**
 * A page of the saved jobs was shown.
 */
class SavedJobsPageImpressionEvent(jobs: List<JobImpression>, page: Int) : JobPageImpressionEvent(jobs, page, "saved_jobs_impression")
