package com.zenderex.app.analytics.events.jobs.jobfeed

import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.job.model.JobServiceSource
import jobmodel.Job

/**
 * The user opened a job from the recommended jobs feed. [jobListName] is the list the card stood in.
 */
class JobFeedCardClickedEvent(
    job: Job,
    jobContextAnalytics: JobContextAnalytics,
    val jobListName: JobListName,
) : JobAnalyticsEvent(job, jobContextAnalytics, null, JobServiceSource.SVX) {

    companion object {
        fun create(
            job: Job,
            jobContextAnalytics: JobContextAnalytics,
            jobListName: JobListName = jobContextAnalytics.jobListName,
        ): JobFeedCardClickedEvent = JobFeedCardClickedEvent(job, jobContextAnalytics, jobListName)
    }
}
