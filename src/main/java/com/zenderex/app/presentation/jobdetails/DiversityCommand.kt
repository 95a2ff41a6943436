package com.zenderex.app.presentation.jobdetails

import jobmodel.Job
import model.SimilarJobCardInfo

/**
 * The similar jobs under the job details: not loaded yet ([Idle]), or loaded, each job with its
 * card ([SimilarJobsState]).
 */
sealed interface DiversityCommand {

    data object Idle : DiversityCommand

    data class SimilarJobsState(val jobs: Map<Job, SimilarJobCardInfo>) : DiversityCommand
}
