package com.zenderex.app.apply

import com.zenderex.app.domain.analytics.JobContextAnalytics
import jobs.Job

/**
 * Routes each call to one of two delegates. Only apply chooses by the job; the other
 * calls always go to a fixed delegate.
 */
class JobApplyInteractorImpl(
    private val offsiteJobApplyInteractor: ApplyInteractor,
    private val onsiteJobApplyInteractor: ApplyInteractor,
) : ApplyInteractor {
    override suspend fun completeApply(id: String) = offsiteJobApplyInteractor.completeApply(id)

    override suspend fun handleSideEffect(sideEffect: ApplySideEffect) =
        onsiteJobApplyInteractor.handleSideEffect(sideEffect)

    override suspend fun apply(
        job: Job,
        analytics: JobContextAnalytics,
    ) = if (job.isOffsite()) {
        offsiteJobApplyInteractor.apply(job, analytics)
    } else {
        onsiteJobApplyInteractor.apply(job, analytics)
    }

    // Cancels the offsite apply first, then the onsite one.
    override suspend fun cancelApply() {
        offsiteJobApplyInteractor.cancelApply()
        onsiteJobApplyInteractor.cancelApply()
    }
}
