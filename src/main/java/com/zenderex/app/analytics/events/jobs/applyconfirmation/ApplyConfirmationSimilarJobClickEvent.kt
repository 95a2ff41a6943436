package com.zenderex.app.analytics.events.jobs.applyconfirmation

import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.domain.job.model.JobServiceSource
import com.zenderex.app.jobs.apply.presentation.JobCardPosition
import jobmodel.Job

/**
 * The user opened a job from the similar jobs shown after an application. [cardPosition] is where its card stood,
 * [shouldSave] whether the click saves the job, [jobListName] the list the card stood in.
 */
class ApplyConfirmationSimilarJobClickEvent(
    job: Job,
    jobContextAnalytics: JobContextAnalytics,
    val cardPosition: JobCardPosition,
    val shouldSave: Boolean,
    val jobListName: JobListName,
) : JobAnalyticsEvent(job, jobContextAnalytics, null, JobServiceSource.SVX) {

    companion object {
        fun create(
            job: Job,
            jobContextAnalytics: JobContextAnalytics,
            cardPosition: JobCardPosition,
            shouldSave: Boolean,
            jobListName: JobListName = jobContextAnalytics.jobListName,
        ): ApplyConfirmationSimilarJobClickEvent =
            ApplyConfirmationSimilarJobClickEvent(job, jobContextAnalytics, cardPosition, shouldSave, jobListName)
    }
}
