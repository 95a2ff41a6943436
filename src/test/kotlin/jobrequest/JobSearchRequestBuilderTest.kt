/*
 * Builds requests through JobSearchRequestBuilder from fixed search parameters, a location and a
 * SearchFilters value. It checks the query, company, location, page and the filter map sent to the
 * jobs service. That map holds each filter as a name with a list of string values.
 */
package jobrequest

import com.zenderex.app.data.network.next.job.JobSearchLocation
import com.zenderex.app.domain.job.model.ApplyType
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.domain.jobsearch.AdPlacementLocation
import com.zenderex.app.domain.jobsearch.AdPlacementType
import com.zenderex.app.domain.jobsearch.JobSearchOptions
import com.zenderex.app.domain.jobsearch.SearchParameters
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.filters.domain.DatePostedFilter
import com.zenderex.app.filters.domain.DistanceFilter2
import com.zenderex.app.filters.domain.JobTypeFilter
import com.zenderex.app.filters.domain.SearchFilters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The search the user runs becomes the jobs service's request: keywords, place and filters.
 */
class JobSearchRequestBuilderTest {

    private val options = JobSearchOptions(listOf(1), AdPlacementType.SEARCHED_JOBS, AdPlacementLocation.SEARCH_LIST_JOBS)

    /**
     * With searchKeywords null, the query is the keyword from SearchParameters ("nurse"); a blank
     * value leaves no query, as the last test shows.
     */
    private fun build(
        keyword: String,
        location: SearchLocation,
        filters: SearchFilters,
        searchKeywords: String? = null,
        applyTypes: List<ApplyType> = emptyList(),
    ) = JobSearchRequestBuilder().build(
        SearchParameters(keyword, listOf("Riverbend"), SearchId("s1"), page = 3),
        location, filters, listOf("in"), listOf("out"), options, "fp", searchKeywords, null, applyTypes,
    )

    @Test
    fun filtersAndPlaceBecomeTheRequest() {
        val filters = SearchFilters(
            quickApply = true,
            remote = true,
            jobTypes = setOf(JobTypeFilter.All, JobTypeFilter.PartTime),
            datePosted = DatePostedFilter.LastWeek,
            distance = DistanceFilter2(DistanceFilter2.Value.Fifty, DistanceFilter2.Unit.Kilometers),
        )
        val request = build("nurse", SearchLocation("Austin, TX", "US", 30.2, -97.7), filters)
        assertEquals("nurse", request.query)
        assertEquals("Riverbend", request.companyName)
        assertEquals(JobSearchLocation("Austin, TX", "US", 30.2, -97.7), request.location)
        assertEquals(3, request.page)
        // JobTypeFilter.All is dropped beside PartTime, and quickApply alone sets applyType to
        // ONSITE.
        assertEquals(
            mapOf(
                "radius" to listOf("50"), "radiusUnit" to listOf("km"), "datePosted" to listOf("LastWeek"),
                "employmentType" to listOf("PartTime"), "remote" to listOf("true"), "applyType" to listOf("ONSITE"),
            ),
            request.filters,
        )
        // Without quick apply, the apply types asked for (similar jobs: onsite and integrated) are the filter.
        val similar = build("nurse", SearchLocation.EMPTY, filters.copy(quickApply = false), applyTypes = ApplyType.getOnsiteAndIntegrated())
        assertEquals(listOf("ONSITE", "INTEGRATED"), similar.filters["applyType"])
    }

    @Test
    fun noFilterNoPlaceAndBlankKeywordsAskForNothing() {
        val request = build("nurse", SearchLocation.EMPTY, SearchFilters.createDefault(DistanceFilter2.Unit.Miles), searchKeywords = " ")
        assertNull(request.query)
        // SearchLocation.EMPTY gives no location in the request.
        assertNull(request.location)
        // Of the default filters only the distance is sent: 20 miles, as radius 20 and unit mi.
        assertEquals(mapOf("radius" to listOf("20"), "radiusUnit" to listOf("mi")), request.filters)
    }
}
