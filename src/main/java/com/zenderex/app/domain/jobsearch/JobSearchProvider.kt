/*
 * Keeps the state of one paged job search and passes it to the interactor for each page.
 * applySearchConfiguration merges the non-null parts of a configuration into the stored keyword,
 * company, location and filter, and replaces the excluded ids. It then builds fresh parameters
 * with a new random search id. It must run before loadBatchOfJobs, which reads the lateinit
 * parameters and would otherwise throw. Each load sends the current state, then moves the
 * parameters to the next page, drops the exclusions and records the cursor and location name.
 */
package com.zenderex.app.domain.jobsearch

import com.zenderex.app.domain.jobsearch.SearchParameters as CompanyInfo
import com.zenderex.app.domain.job.model.ApplyType
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.filters.domain.DistanceFilter2
import com.zenderex.app.filters.domain.DistanceUnitResolver2
import com.zenderex.app.filters.domain.SearchFilters
import java.util.UUID

internal class JobSearchProvider(
    private val jobSearchInteractor: JobSearchInteractor,
    private val adPlacementParams: AdPlacementConfig,
    private val distanceUnitResolver: DistanceUnitResolver2
) {

    private var keyword: String? = null
    private var searchLocation: SearchLocation? = null
    private var companyId: String? = null
    private var pageCursor: String? = null
    private var locationName: String? = null
    private var lastCursor: String? = null

    private lateinit var searchParameters: CompanyInfo
    private var excludedJobIds: List<String> = emptyList()

    /**
     * Resolved once at construction; the default filter below is built with this unit.
     */
    private val distanceUnit: DistanceFilter2.Unit = distanceUnitResolver.unit()
    /**
     * Replaced only by a non-null filter from a configuration and never reset to the default
     * afterwards.
     */
    private var distanceFilter: SearchFilters = SearchFilters.createDefault(distanceUnit)

    suspend fun loadBatchOfJobs(): JobSearchParams {
        val newResults = fetchNextSetOfNewJobs()
        // The parameters are already moved to the next page and the cursor recorded before this
        // check, so an empty page still moves the search on. The caller then gets
        // JobSearchParams.empty() instead.
        return if (newResults.content.isEmpty()) JobSearchParams.empty() else newResults
    }

    private suspend fun fetchNextSetOfNewJobs(): JobSearchParams {
        val useCurrentLocation = searchLocation?.hasCoordinatesAndCountry() ?: false

        // Every ApplyType value is requested. If this call throws, nothing below runs, so the
        // page, exclusions and cursors stay as they were.
        val jobSearchParams = jobSearchInteractor.searchForJobs(
            companyInfo = searchParameters,
            location = searchLocation,
            adPlacementConfig = adPlacementParams,
            filters = distanceFilter,
            ignoreJobs = excludedJobIds.map { JobId(it) },
            applyTypes = ApplyType.values().toList(),
            cleanupCallSiteJSON = false
        )

        // Exclusions apply only to the first request after a configuration; later pages are sent
        // with an empty list.
        clearExcludedJobIds()
        // Advanced after the request, so the first load after a configuration uses the parameters
        // as built.
        searchParameters = searchParameters.nextPage()

        pageCursor = jobSearchParams.cursor
        locationName = searchLocation?.name
        lastCursor = jobSearchParams.cursor

        return jobSearchParams
    }

    fun applySearchConfiguration(searchConfiguration: SearchConfiguration) {
        // A null field keeps the earlier value, so this method cannot clear a keyword, company,
        // location or filter. The excluded ids are always replaced.
        searchConfiguration.keyword?.let { keyword = it }
        searchConfiguration.companyId?.let { companyId = it }
        searchConfiguration.location?.let { searchLocation = it }
        searchConfiguration.distanceFilter?.let { distanceFilter = it }
        excludedJobIds = searchConfiguration.excludedJobIds

        // Runs on every call, so each configuration starts a new search id even when nothing
        // changed.
        buildSearchParameters()
    }

    private fun buildSearchParameters() {
        // Only the request copy is trimmed; query returns the stored value, so " nurse " is sent
        // as "nurse" but read back as " nurse ".
        val keyword = keyword.orEmpty().trim()
        // Null when no company is set, otherwise a one-item list.
        val companyIds = companyId?.let { listOf(it) }

        val newSequenceId = UUID.randomUUID().toString()
        val searchId = SearchId(newSequenceId)

        searchParameters = CompanyInfo(
            keyword = keyword,
            companyIds = companyIds,
            searchId = searchId
        )
    }

    private fun clearExcludedJobIds() {
        excludedJobIds = emptyList()
    }

    /**
     * Empty before the first load.
     */
    fun getLastCursor(): String = lastCursor ?: ""

    fun getPageCursor(): String = pageCursor ?: ""

    /** The keyword searched for; empty when there is none. */
    val query: String
        get() = keyword.orEmpty()

    /** The company the search is narrowed to; empty when there is none. */
    val companyName: String
        get() = companyId.orEmpty()

    val location: SearchLocation?
        get() = getLocationWithName()

    fun getLocationWithName(): SearchLocation? {
        // Null when no location is set. Otherwise the name is the one the last search ran with
        // (the response names no locations), or empty before the first search.
        return searchLocation?.copy(name = locationName ?: "")
    }
}
