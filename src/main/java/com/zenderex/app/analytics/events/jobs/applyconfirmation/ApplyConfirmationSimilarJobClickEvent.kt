package com.zenderex.app.analytics.events.jobs.applyconfirmation

import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.job.model.JobServiceSource
import jobmodel.Job

/**
 * The user opened a job from the similar jobs shown after an application. [jobListName] is the list the card stood in.
 */
class ApplyConfirmationSimilarJobClickEvent(
    job: Job,
    jobContextAnalytics: JobContextAnalytics,
    val jobListName: JobListName,
) : JobAnalyticsEvent(job, jobContextAnalytics, null, JobServiceSource.SVX) {

    companion object {
        fun create(
            job: Job,
            jobContextAnalytics: JobContextAnalytics,
            jobListName: JobListName = jobContextAnalytics.jobListName,
        ): ApplyConfirmationSimilarJobClickEvent = ApplyConfirmationSimilarJobClickEvent(job, jobContextAnalytics, jobListName)
    }
}
