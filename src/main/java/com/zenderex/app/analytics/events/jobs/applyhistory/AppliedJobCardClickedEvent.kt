package com.zenderex.app.analytics.events.jobs.applyhistory

import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.job.model.JobServiceSource
import jobmodel.Job

/**
 * The user opened a job from the jobs they applied to. [jobListName] is the list the card stood in.
 */
class AppliedJobCardClickedEvent(
    job: Job,
    jobContextAnalytics: JobContextAnalytics,
    val jobListName: JobListName,
) : JobAnalyticsEvent(job, jobContextAnalytics, null, JobServiceSource.SVX) {

    companion object {
        fun create(
            job: Job,
            jobContextAnalytics: JobContextAnalytics,
            jobListName: JobListName = jobContextAnalytics.jobListName,
        ): AppliedJobCardClickedEvent = AppliedJobCardClickedEvent(job, jobContextAnalytics, jobListName)
    }
}
