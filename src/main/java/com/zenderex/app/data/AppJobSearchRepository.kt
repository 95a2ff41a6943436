/*
 * Collects the job-search data paths: search history in a local database, the saved search
 * location in preferences, popular search tags keyed by the device's country, and the job search
 * API call. Every method delegates to a single source with at most a small adjustment: a null
 * history location is stored as SearchLocation.EMPTY, a null location to remember is ignored, and
 * searchJobs forwards its arguments under the API source's parameter names, with the
 * SearchParameters alias CompanyInfo passed as companyInfo. The constructor is internal, so
 * instances can only be built within this module.
 */
package com.zenderex.app.data

import com.zenderex.app.domain.jobsearch.SearchParameters as CompanyInfo
import com.zenderex.app.data.database.HistoryDatabaseSource
import com.zenderex.app.data.network.next.job.JobApiSource
import com.zenderex.app.data.popularsearch.PopularSearchSource
import com.zenderex.app.domain.job.model.ApplyType
import com.zenderex.app.data.preferences.SharedPreferencesSource
import com.zenderex.app.domain.jobsearch.JobSearchOptions
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.filters.domain.SearchFilters
import device.DeviceInfoSource

class AppJobSearchRepository internal constructor(
    private val historyDatabaseSource: HistoryDatabaseSource,
    private val sharedPreferencesSource: SharedPreferencesSource,
    private val jobApiSource: JobApiSource,
    private val deviceInfoSource: DeviceInfoSource,
    private val popularSearchSource: PopularSearchSource,
) {
    /**
     * This calls clearSearchHistory on the source, while clearAllSearchHistory calls
     * deleteJobSearchHistory.
     */
    suspend fun clearSearchHistory() {
        historyDatabaseSource.clearSearchHistory()
    }

    /**
     * Removes only the history row with this id, using the id-taking form of the source method.
     */
    suspend fun deleteSearchHistoryItem(id: Long) {
        historyDatabaseSource.deleteJobSearchHistory(id)
    }

    suspend fun clearAllSearchHistory() {
        historyDatabaseSource.deleteJobSearchHistory()
    }

    /**
     * The order comes from the source's descending query; nothing is re-sorted here.
     */
    suspend fun getSearchHistory() = historyDatabaseSource.getJobSearchHistoryDescending()

    /**
     * The country code is looked up on each call rather than cached, so each fetch uses the
     * device's current value.
     */
    suspend fun getPopularSearches() =
        popularSearchSource.getPopularSearchTags(deviceInfoSource.getCountryCode())

    suspend fun getSearchLocation() = sharedPreferencesSource.getSearchLocation()

    suspend fun saveSearchHistory(
        keywords: String,
        location: SearchLocation?,
        jobsCount: Int,
    ) {
        // Substituting EMPTY means a history row never holds a null location; a keyword-only
        // search saves its keywords, EMPTY and its job count.
        historyDatabaseSource.saveJobSearch(keywords, location ?: SearchLocation.EMPTY, jobsCount)
    }

    /**
     * A null location leaves the saved one as it is.
     */
    suspend fun saveSearchLocation(location: SearchLocation?) {
        location?.let { sharedPreferencesSource.setSearchLocation(it) }
    }

    /**
     * Arguments are renamed on the way: queryList becomes includedIds, loadPageIndex becomes
     * excludedIds, queryListSearch becomes searchKeywords, noLocationOption becomes sourceIds and
     * enableEligibility becomes omitRelatedSearches.
     */
    suspend fun searchJobs(
        company: CompanyInfo,
        location: SearchLocation,
        filters: SearchFilters,
        jobSearchOptions: JobSearchOptions,
        queryList: List<String>,
        loadPageIndex: List<String>,
        queryListSearch: String,
        noLocationOption: List<String>,
        enableEligibility: Boolean,
        applyTypes: List<ApplyType>,
    ) = jobApiSource.searchForJobs(
        companyInfo = company,
        location = location,
        filters = filters,
        options = jobSearchOptions,
        includedIds = queryList,
        excludedIds = loadPageIndex,
        searchKeywords = queryListSearch,
        sourceIds = noLocationOption,
        omitRelatedSearches = enableEligibility,
        applyTypes = applyTypes,
    )
}
