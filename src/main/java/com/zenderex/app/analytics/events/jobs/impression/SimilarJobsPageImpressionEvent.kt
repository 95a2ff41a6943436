package com.zenderex.app.analytics.events.jobs.impression

/**
 * The similar jobs under a job's details were shown.
 */
class SimilarJobsPageImpressionEvent(jobs: List<JobImpression>, page: Int) : JobPageImpressionEvent(jobs, page, "similar_jobs_impression")
