package com.zenderex.app.analytics.events.jobs.impression

import events.AnalyticsEvent

/**
 * A page of a job list was shown: [jobs] are its jobs in list order, [page] the zero-based page.
 * [eventName] is the name the tag manager reports the impression by.
 */
abstract class JobsPageImpressionEvent(
    val jobs: List<JobImpression>,
    val page: Int,
    val eventName: String,
) : AnalyticsEvent {

    /**
     * The same jobs as a page impression, the form the job-level handlers read.
     */
    val impression: JobPageImpression
        get() = JobPageImpression(jobs, page)

    override fun toString(): String = "${javaClass.simpleName}(jobs=${jobs.size}, page=$page)"
}

/**
 * The jobs of one shown page of a list, in list order, and the zero-based page.
 */
data class JobPageImpression(val jobs: List<JobImpression>, val page: Int)
