package com.zenderex.app.jobs.apply.presentation

import com.zenderex.app.domain.analytics.JobContextAnalytics
import jobmodel.Job

/**
 * The job just applied to and where the apply started, for the apply confirmation.
 */
data class AppliedJobParams(
    val jobContextAnalytics: JobContextAnalytics,
    val job: Job,
) {
    /** The confirmation screen's parameters: the applied job's title and the apply's context. */
    fun toActivityParameters(): ApplyConfirmationActivityParameters =
        ApplyConfirmationActivityParameters(job.jobPosting.title, jobContextAnalytics, null)
}
