package com.zenderex.app.apply

import com.zenderex.app.domain.analytics.JobContextAnalytics
import job.Job

/**
 * Routes each call to one of two delegates. Only submitApplication chooses by the job; the other
 * calls always go to a fixed delegate.
 */
class JobApplyInteractorImpl(
    private val offsiteJobApplyInteractor: ApplyInteractor,
    private val onsiteJobApplyInteractor: ApplyInteractor,
) : ApplyInteractor {
    override suspend fun loadApplyState(id: String): Any = offsiteJobApplyInteractor.loadApplyState(id)

    override suspend fun applyJob(sideEffect: ApplySideEffect) =
        onsiteJobApplyInteractor.applyJob(sideEffect)

    override suspend fun submitApplication(
        job: Job,
        analytics: JobContextAnalytics,
    ) = if (job.isOffsite()) {
        offsiteJobApplyInteractor.submitApplication(job, analytics)
    } else {
        onsiteJobApplyInteractor.submitApplication(job, analytics)
    }

    // Cancels the offsite apply first, then the onsite one.
    override suspend fun cancelApply() {
        offsiteJobApplyInteractor.cancelApply()
        onsiteJobApplyInteractor.cancelApply()
    }
}
