package com.zenderex.app.analytics.events.jobs.impression

import com.zenderex.app.analytics.events.jobs.adzerkTracking
import com.zenderex.app.domain.analytics.JobContextAnalytics
import jobmodel.AdTracking
import jobmodel.Job

/**
 * One job shown in a list, with where it stood ([jobContextAnalytics]).
 */
data class JobImpression(val job: Job, val jobContextAnalytics: JobContextAnalytics) {

    constructor(jobWithAnalytics: Pair<Job, JobContextAnalytics>) : this(jobWithAnalytics.first, jobWithAnalytics.second)

    /**
     * The job ad's impression URL, requested when the ad is shown; null when the job is no ad.
     */
    val adzerkUrl: String?
        get() = (job.jobAdInfo.adTracking as? AdTracking.AdTrackingUrls)?.impressionUrl
}
