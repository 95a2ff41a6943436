package com.zenderex.app.presentation.jobdetails.similarjobs

import arrow.core.Either
import com.zenderex.app.domain.jobsearch.AdPlacementConfig
import com.zenderex.app.domain.jobsearch.JobSearchParams
import jobmodel.Job

/**
 * Jobs like [Job] for its details screen, or a message telling why there are none.
 */
interface GetSimilarJobsUseCase {

    suspend operator fun invoke(job: Job, adPlacementConfig: AdPlacementConfig): Either<String, JobSearchParams>
}
