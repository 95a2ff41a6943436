package com.zenderex.app.analytics.events.jobs.jobdetails

import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.job.model.JobServiceSource
import jobmodel.Job

/**
 * The user opened a job from the similar jobs under another job's details. [jobListName] is the list the card stood in.
 */
class SimilarJobClickedEvent(
    job: Job,
    jobContextAnalytics: JobContextAnalytics,
    val jobListName: JobListName,
) : JobAnalyticsEvent(job, jobContextAnalytics, null, JobServiceSource.SVX) {

    companion object {
        fun create(
            job: Job,
            jobContextAnalytics: JobContextAnalytics,
            jobListName: JobListName = jobContextAnalytics.jobListName,
        ): SimilarJobClickedEvent = SimilarJobClickedEvent(job, jobContextAnalytics, jobListName)
    }
}
