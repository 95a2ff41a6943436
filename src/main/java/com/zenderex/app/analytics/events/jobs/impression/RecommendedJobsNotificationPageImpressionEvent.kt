package com.zenderex.app.analytics.events.jobs.impression

/**
 * The recommended jobs of a notification were shown.
 */
class RecommendedJobsNotificationPageImpressionEvent(jobs: List<JobImpression>, page: Int) : JobPageImpressionEvent(jobs, page, "recommended_jobs_notification_impression")
