package com.zenderex.app.analytics.events.jobs.savedjobs

import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.job.model.JobServiceSource
import jobmodel.Job

/**
 * The user opened a job from their saved jobs. [jobListName] is the list the card stood in.
 */
class SavedJobClickEvent(
    job: Job,
    jobContextAnalytics: JobContextAnalytics,
    val jobListName: JobListName,
) : JobAnalyticsEvent(job, jobContextAnalytics, null, JobServiceSource.PROFILE) {

    companion object {
        fun create(
            job: Job,
            jobContextAnalytics: JobContextAnalytics,
            jobListName: JobListName = JobListName.SavedJobs,
        ): SavedJobClickEvent = SavedJobClickEvent(job, jobContextAnalytics, jobListName)
    }
}
