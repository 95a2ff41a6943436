package com.zenderex.app.domain.job

import com.zenderex.app.domain.location.SearchLocation
import jobmodel.Job

/**
 * The similar-jobs search of a job: its normalized title (the posted title when there is none)
 * at its first normalized location (its first posted place when there is none).
 */
class JobDefaults : GetSimilarJobsQueryUseCase {

    override operator fun invoke(job: Job): SimilarJobsQuery =
        SimilarJobsQuery(
            title = job.normalizedTitles.title.ifBlank { job.jobPosting.title },
            location = location(job),
        )

    private fun location(job: Job): SearchLocation {
        val normalized = job.normalizedTitles.locations.firstOrNull()
        if (normalized != null) {
            return SearchLocation(
                name = placeName(normalized.locality, normalized.region),
                countryCode = normalized.countryCode.orEmpty(),
                latitude = normalized.latitude?.toDoubleOrNull(),
                longitude = normalized.longitude?.toDoubleOrNull(),
            )
        }
        val posted = job.jobPosting.locations.firstOrNull() ?: return SearchLocation.EMPTY
        return SearchLocation(
            name = placeName(posted.locality, posted.region),
            countryCode = posted.country.orEmpty(),
            latitude = posted.latitude?.toDoubleOrNull(),
            longitude = posted.longitude?.toDoubleOrNull(),
        )
    }

    private fun placeName(locality: String?, region: String?): String =
        listOfNotNull(locality, region).filter { it.isNotBlank() }.joinToString(", ")
}
