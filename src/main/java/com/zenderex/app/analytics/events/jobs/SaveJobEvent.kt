/*
 * Turns a save of one job into an analytics event whose values are only those JobAnalyticsEvent
 * derives from the job, its list context, tags and source.
 */
package com.zenderex.app.analytics.events.jobs

import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.JobServiceSource
import jobmodel.Job

/**
 * The user saved the job.
 */
class SaveJobEvent(
    job: Job,
    jobContextAnalytics: JobContextAnalytics,
    utmTags: UtmTags?,
    jobServiceSource: JobServiceSource,
) : JobAnalyticsEvent(job, jobContextAnalytics, utmTags, jobServiceSource) {

    companion object {
        /**
         * Omitted utmTags become empty tags in the base class, and source defaults to SVX.
         */
        fun create(
            job: Job,
            jobContextAnalytics: JobContextAnalytics,
            utmTags: UtmTags? = null,
            source: JobServiceSource = JobServiceSource.SVX,
        ): SaveJobEvent = SaveJobEvent(job, jobContextAnalytics, utmTags, source)
    }
}
