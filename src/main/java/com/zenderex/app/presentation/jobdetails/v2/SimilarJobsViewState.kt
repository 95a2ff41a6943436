package com.zenderex.app.presentation.jobdetails.v2

import jobmodel.Job
import model.SimilarJobCardInfo

/**
 * The similar jobs row of the job view: waiting for them, loaded (each job with its card), or
 * failed (the row is left out).
 */
sealed class SimilarJobsViewState {

    data object Idle : SimilarJobsViewState()

    data class Success(val jobs: Map<Job, SimilarJobCardInfo>) : SimilarJobsViewState()

    data class Error(val message: String) : SimilarJobsViewState()
}
