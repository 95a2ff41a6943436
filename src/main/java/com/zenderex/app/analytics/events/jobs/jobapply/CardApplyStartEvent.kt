/*
 * Declares the analytics event for an apply started from a job card in a list. It hands every
 * value to JobAnalyticsEvent unchanged and adds no fields of its own, so it differs from
 * ApplyStartEvent only in its type.
 */
package com.zenderex.app.analytics.events.jobs.jobapply

import com.zenderex.app.analytics.events.jobs.JobAnalyticsEvent
import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.JobServiceSource
import jobmodel.Job

/**
 * The user started applying to the job straight from its card in a list, without opening it.
 */
class CardApplyStartEvent(
    job: Job,
    jobContextAnalytics: JobContextAnalytics,
    utmTags: UtmTags?,
    jobServiceSource: JobServiceSource,
) : JobAnalyticsEvent(job, jobContextAnalytics, utmTags, jobServiceSource) {

    companion object {
        /**
         * Defaults to no UTM tags and the SVX source.
         */
        fun create(
            job: Job,
            jobContextAnalytics: JobContextAnalytics,
            utmTags: UtmTags? = null,
            source: JobServiceSource = JobServiceSource.SVX,
        ): CardApplyStartEvent = CardApplyStartEvent(job, jobContextAnalytics, utmTags, source)
    }
}
