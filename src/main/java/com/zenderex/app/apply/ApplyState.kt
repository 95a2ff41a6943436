package com.zenderex.app.apply

import com.zenderex.app.domain.analytics.JobContextAnalytics
import jobs.Job

/**
 * Where the apply of the job on screen stands.
 */
sealed interface ApplyState {
    /** No apply runs. */
    data object Idle : ApplyState

    /** An apply request runs. */
    data object Loading : ApplyState

    /** The apply waits on the user at [step]. */
    data class Ready(val step: ApplyResult.Step.ApplyStepResult) : ApplyState

    /** The application for [job] was sent. */
    data class Done(val job: Job, val analytics: JobContextAnalytics) : ApplyState

    /** The apply failed with [error]. */
    data class Error(val error: ApplyError) : ApplyState
}
