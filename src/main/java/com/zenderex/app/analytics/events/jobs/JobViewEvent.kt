/*
 * Wraps a view of one job's details as an analytics event that adds nothing to JobAnalyticsEvent's
 * job, list context, UTM tags and job service.
 */
package com.zenderex.app.analytics.events.jobs

import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.JobServiceSource
import jobmodel.Job

/**
 * The user viewed the job's details.
 */
class JobViewEvent(
    job: Job,
    jobContextAnalytics: JobContextAnalytics,
    utmTags: UtmTags?,
    jobServiceSource: JobServiceSource,
) : JobAnalyticsEvent(job, jobContextAnalytics, utmTags, jobServiceSource) {

    companion object {
        /**
         * A caller with no UTM tags or job service gets empty tags and SVX.
         */
        fun create(
            job: Job,
            jobContextAnalytics: JobContextAnalytics,
            utmTags: UtmTags? = null,
            source: JobServiceSource = JobServiceSource.SVX,
        ): JobViewEvent = JobViewEvent(job, jobContextAnalytics, utmTags, source)
    }
}
