/*
 * Suspending step that forwards a job and its analytics to the view model's apply call.
 */
package com.zenderex.app.svx.apply

import com.zenderex.app.domain.analytics.JobContextAnalytics
import jobs.JobItem
import kotlin.jvm.functions.Function0

internal suspend fun applyOnsiteJobStep(
    model: JobApplyViewModel,
    job: JobItem,
    analytics: JobContextAnalytics,
    onSuccess: Function0<Unit>,
    onFailure: Function0<Unit>,
    onCancel: Function0<Unit>
) {
    // The three callbacks pass through unchanged; none is called here.
    model.applyToJobFor(job, analytics, onSuccess, onFailure, onCancel)
}
