package com.zenderex.app.analytics.events.jobs.impression

import events.AnalyticsEvent

/**
 * A page of a job list was shown: [jobs] are its jobs in list order, [page] the zero-based page.
 * [eventName] is the name the tag manager reports the impression by.
 *
 * The impressions of the app's lists (search results, the feed, similar jobs, ...) are subtypes,
 * so a handler of this type receives the impressions of every list.
 */
open class JobPageImpressionEvent(
    val jobs: List<JobImpression>,
    val page: Int,
    val eventName: String = "job_page_impression",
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
