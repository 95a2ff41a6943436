package com.zenderex.app.presentation.searchresults

import com.zenderex.app.analytics.models.UtmTags
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.presentation.search.JobSearchLocationType

/**
 * What the search results screen searches for, read from its intent and handed to its view model
 * as a Koin parameter: the jobs of a company, or a query (with the job the search was started from,
 * if any).
 */
sealed class SearchResultsArgs {

    abstract val location: SearchLocation

    /** Where the location came from (typed, the device, the profile, none). */
    abstract val locationSource: JobSearchLocationType

    fun locationType(): JobSearchLocationType = locationSource

    data class Company(
        val company: String,
        override val location: SearchLocation,
        override val locationSource: JobSearchLocationType,
    ) : SearchResultsArgs()

    data class Query(
        val query: String,
        val utmTags: UtmTags?,
        val jobId: JobId?,
        override val location: SearchLocation,
        override val locationSource: JobSearchLocationType,
    ) : SearchResultsArgs()
}
