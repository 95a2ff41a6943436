package com.zenderex.app.presentation.jobdetails

import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.v2.JobId
import jobmodel.Job

/**
 * How the job details screen was reached, as JobDetailsActivity builds it from its parameters:
 * the job of a list item, or a job id from a deep link. Either way the screen fetches the job
 * by [Input.id].
 */
sealed interface JobDetailsEntryPoint {

    /** Where the job stood when it was opened, for the screen's analytics events. */
    val analytics: JobContextAnalytics

    /** What the screen fetches: the job's [id] and the UTM tags it came with. */
    sealed interface Input : JobDetailsEntryPoint {
        val id: JobId
        val tags: UtmTags?
    }

    data class ListItemEntryPoint(
        val job: Job,
        val jobContextAnalytics: JobContextAnalytics,
        val utmTags: UtmTags?,
        val isPremium: Boolean?,
    ) : Input {
        override val id: JobId get() = job.id
        override val tags: UtmTags? get() = utmTags
        override val analytics: JobContextAnalytics get() = jobContextAnalytics
    }

    data class DeepLinkEntryPoint(
        val jobId: JobId,
        val jobContextAnalytics: JobContextAnalytics,
        val utmTags: UtmTags?,
        val isPremium: Boolean?,
    ) : Input {
        override val id: JobId get() = jobId
        override val tags: UtmTags? get() = utmTags
        override val analytics: JobContextAnalytics get() = jobContextAnalytics
    }
}
