package com.zenderex.app.analytics.events.jobs.impression

/**
 * A page of the recommended jobs feed was shown.
 */
class JobFeedPageImpressionEvent(jobs: List<JobImpression>, page: Int) : JobPageImpressionEvent(jobs, page, "job_feed_impression")
