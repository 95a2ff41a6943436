package jobrequest

import com.zenderex.app.data.network.next.job.JobSearchLocation
import com.zenderex.app.data.network.next.job.JobSearchRequest
import com.zenderex.app.domain.jobsearch.JobSearchOptions
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.filters.domain.DatePostedFilter
import com.zenderex.app.filters.domain.JobTypeFilter
import com.zenderex.app.filters.domain.SearchFilters
import jobmodel.CompanyInfo

/**
 * Builds the job search service's request from what the user searches for.
 */
class JobSearchRequestBuilder {

    /**
     * The company's name narrows the search to it (a blank name doesn't); a location without a
     * name searches everywhere, and the distance filter goes along only with a location. Filters
     * left at "any" are not sent.
     */
    @Suppress("LongParameterList")
    fun build(
        companyInfo: CompanyInfo,
        location: SearchLocation,
        filters: SearchFilters,
        includedIds: List<String>,
        excludedIds: List<String>,
        options: JobSearchOptions,
        fingerprintId: String,
        searchKeywords: String?,
        sourceIds: List<String>?,
    ): JobSearchRequest {
        val searchLocation = location.takeIf { it.name.isNotBlank() || it.hasCoordinatesAndCountry() }
        return JobSearchRequest(
            query = searchKeywords?.trim()?.takeIf(String::isNotEmpty),
            companyName = companyInfo.name.trim().takeIf(String::isNotEmpty),
            location = searchLocation?.let {
                JobSearchLocation(
                    name = it.name,
                    countryCode = it.countryCode,
                    latitude = it.latitude,
                    longitude = it.longitude,
                )
            },
            filters = filtersOf(filters, hasLocation = searchLocation != null),
            includedJobIds = includedIds,
            excludedJobIds = excludedIds,
            sourceIds = sourceIds,
            fingerprintId = fingerprintId,
            page = options.page,
            pageSize = options.pageSize,
        )
    }

    private fun filtersOf(filters: SearchFilters, hasLocation: Boolean): Map<String, List<String>> =
        buildMap {
            if (hasLocation) {
                put(RADIUS, listOf(filters.distance.value.value.toString()))
                put(RADIUS_UNIT, listOf(filters.distance.unit.unit))
            }
            if (filters.datePosted != DatePostedFilter.Anytime) {
                put(DATE_POSTED, listOf(filters.datePosted.name))
            }
            val jobTypes = filters.jobTypes - JobTypeFilter.All
            if (jobTypes.isNotEmpty()) {
                put(EMPLOYMENT_TYPE, jobTypes.map { it.name })
            }
            if (filters.remote) {
                put(REMOTE, listOf("true"))
            }
            if (filters.quickApply) {
                // Quick apply is the in-app (onsite) application.
                put(APPLY_TYPE, listOf("ONSITE"))
            }
        }

    private companion object {
        const val RADIUS = "radius"
        const val RADIUS_UNIT = "radiusUnit"
        const val DATE_POSTED = "datePosted"
        const val EMPLOYMENT_TYPE = "employmentType"
        const val REMOTE = "remote"
        const val APPLY_TYPE = "applyType"
    }
}
