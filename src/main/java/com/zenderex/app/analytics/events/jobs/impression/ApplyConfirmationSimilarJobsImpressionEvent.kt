package com.zenderex.app.analytics.events.jobs.impression

/**
 * The similar jobs shown after an application were shown.
 */
class ApplyConfirmationSimilarJobsImpressionEvent(jobs: List<JobImpression>, page: Int) : JobPageImpressionEvent(jobs, page, "apply_confirmation_similar_jobs_impression")
