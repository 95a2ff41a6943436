package com.zenderex.app.domain.job

import com.zenderex.app.domain.location.SearchLocation
import jobmodel.Job

/**
 * What to search for to find jobs like [Job]: its title, where it is.
 */
interface GetSimilarJobsQueryUseCase {

    operator fun invoke(job: Job): SimilarJobsQuery
}

/**
 * A search for jobs like one job: [title] (null or empty when the job has none) near [location].
 */
data class SimilarJobsQuery(
    val title: String?,
    val location: SearchLocation,
)
