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
    /** The confirmation screen's parameters: the applied job and the apply's context. */
    fun toActivityParameters(): ApplyConfirmationParams =
        ApplyConfirmationParams(job, jobContextAnalytics)
}
