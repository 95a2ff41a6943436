package com.zenderex.app.analytics.events.jobs.impression

/**
 * A page of the user's application history was shown.
 */
class ApplyHistoryPageImpressionEvent(jobs: List<JobImpression>, page: Int) : JobPageImpressionEvent(jobs, page, "apply_history_impression")
