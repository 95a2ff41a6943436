/*
 * Maps the user's search, place, filters and apply types into one JobSearchRequest. Filters become
 * a map of lists of strings keyed by the service's parameter names. Blank text and "any" choices
 * are left out of the request rather than sent.
 */
package jobrequest

import com.zenderex.app.data.network.next.job.JobSearchLocation
import com.zenderex.app.data.network.next.job.JobSearchRequest
import com.zenderex.app.domain.job.model.ApplyType
import com.zenderex.app.domain.jobsearch.JobSearchOptions
import com.zenderex.app.domain.jobsearch.SearchParameters
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.filters.domain.DatePostedFilter
import com.zenderex.app.filters.domain.JobTypeFilter
import com.zenderex.app.filters.domain.SearchFilters

/**
 * Builds the jobs service's search request from what the user searches for, where, with which
 * filters and apply types, and the jobs to put first or to leave out.
 */
class JobSearchRequestBuilder {

    /**
     * searchKeywords, when given, replaces searchParameters.keyword, and a blank result is sent as
     * no query. Only the first company id is sent, as companyName. Page and page size come from
     * searchParameters.
     */
    @Suppress("LongParameterList", "UNUSED_PARAMETER")
    fun build(
        searchParameters: SearchParameters,
        location: SearchLocation,
        filters: SearchFilters,
        includedIds: List<String>,
        excludedIds: List<String>,
        options: JobSearchOptions,
        fingerprintId: String,
        searchKeywords: String?,
        sourceIds: List<String>?,
        applyTypes: List<ApplyType>,
    ): JobSearchRequest = JobSearchRequest(
        query = (searchKeywords ?: searchParameters.keyword).takeIf { it.isNotBlank() },
        companyName = searchParameters.companyIds?.firstOrNull(),
        location = location.toRequestLocation(),
        filters = filters.toRequestFilters(applyTypes),
        includedJobIds = includedIds,
        excludedJobIds = excludedIds,
        sourceIds = sourceIds,
        fingerprintId = fingerprintId,
        page = searchParameters.page,
        pageSize = searchParameters.pageSize,
    )

    /**
     * No location when there is neither a place name nor a position to search around.
     */
    private fun SearchLocation.toRequestLocation(): JobSearchLocation? =
        if (name.isBlank() && !hasCoordinates()) {
            // A blank name with no coordinates sends no location at all.
            null
        } else {
            // The name is kept as it is even when it is blank, as long as coordinates exist.
            JobSearchLocation(name = name, countryCode = countryCode, latitude = latitude, longitude = longitude)
        }

    /**
     * For example, a 25-mile radius with remote on and nothing else set gives radius ["25"],
     * radiusUnit [the unit's string] and remote ["true"].
     */
    private fun SearchFilters.toRequestFilters(applyTypes: List<ApplyType>): Map<String, List<String>> = buildMap {
        // The radius and its unit are always sent.
        put("radius", listOf(distance.value.value.toString()))
        put("radiusUnit", listOf(distance.unit.unit))
        // Anytime means no date filter, so the key is left out.
        if (datePosted != DatePostedFilter.Anytime) put("datePosted", listOf(datePosted.name))
        // The All choice is removed before sending. If only All was picked, no employmentType key
        // is sent.
        val types = jobTypes - JobTypeFilter.All
        if (types.isNotEmpty()) put("employmentType", types.map { it.name })
        if (remote) put("remote", listOf("true"))
        // Quick apply wins over the given applyTypes, which are then ignored.
        if (quickApply) put("applyType", listOf(QUICK_APPLY))
        else if (applyTypes.isNotEmpty()) put("applyType", applyTypes.map { it.name })
    }

    private companion object {
        /**
         * Quick apply is sent as the ONSITE apply type.
         */
        const val QUICK_APPLY = "ONSITE"
    }
}
