/*
 * Wraps a dislike of one job as an analytics event that carries nothing beyond JobAnalyticsEvent's
 * job, list context, UTM tags and job service.
 */
package com.zenderex.app.analytics.events.jobs

import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.JobServiceSource
import jobmodel.Job

/**
 * The user disliked the job (it is hidden from their lists).
 */
class DislikeJobEvent(
    job: Job,
    jobContextAnalytics: JobContextAnalytics,
    utmTags: UtmTags?,
    jobServiceSource: JobServiceSource,
) : JobAnalyticsEvent(job, jobContextAnalytics, utmTags, jobServiceSource) {

    companion object {
        /**
         * Leaving out utmTags gives empty tags in the base class, and leaving out source gives
         * SVX.
         */
        fun create(
            job: Job,
            jobContextAnalytics: JobContextAnalytics,
            utmTags: UtmTags? = null,
            source: JobServiceSource = JobServiceSource.SVX,
        ): DislikeJobEvent = DislikeJobEvent(job, jobContextAnalytics, utmTags, source)
    }
}
