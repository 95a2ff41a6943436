/*
 * Prepares and runs job searches against AppJobSearchRepository and manages search history.
 * searchForJobs normalizes the location through normalizeLocation and its helpers, filters the
 * keyword and builds JobSearchOptions from the requested page and ad placement. It then merges
 * recently applied jobs with the jobs to hide and maps the repository result into JobSearchParams.
 * searchSimilarJobs derives a title and location from a job and feeds them back into
 * searchForJobs. The only field besides the dependencies is distanceUnit, read once at
 * construction and used for default filters.
 */
package com.zenderex.app.domain.jobsearch

import com.zenderex.app.domain.jobsearch.SearchParameters as CompanyInfo
import jobmodel.Job
import reference.AppReferenceInteractor
import result.unwrap
import com.zenderex.app.appmode.domain.exceptions.NotAllowedInGuestModeException
import com.zenderex.app.data.AppJobSearchRepository
import com.zenderex.app.domain.job.AppJobInteractor
import com.zenderex.app.domain.job.GetSimilarJobsQueryUseCase
import com.zenderex.app.domain.job.model.ApplyType
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.domain.job.model.v2.SearchId
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.filters.domain.DistanceUnitResolver
import com.zenderex.app.filters.domain.SearchFilters
import com.zenderex.app.presentation.search.GetProfileSearchLocationUseCase
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.util.catchToResult
import logging.ErrorReporter
import java.util.UUID

/**
 * Holds no mutable state, so its methods may be called in any order; keyword and location-name
 * filtering both go through filterSpecialCharsUseCase.
 */
class JobSearchInteractor(
    private val jobSearchRepository: AppJobSearchRepository,
    private val appJobInteractor: AppJobInteractor,
    private val filterSpecialCharsUseCase: JobSearchDataSource,
    private val getProfileSearchLocationUseCase: GetProfileSearchLocationUseCase,
    private val appReferenceInteractor: AppReferenceInteractor,
    private val profileInteractor: ProfileInteractor,
    private val getSimilarJobsQueryUseCase: GetSimilarJobsQueryUseCase,
    private val distanceUnitResolver: DistanceUnitResolver,
) {

    /**
     * Read once at construction; every default SearchFilters built in this class uses this value.
     */
    private val distanceUnit = distanceUnitResolver.unit()

    companion object {
        // Passed to saveSearchHistory as jobsCount.
        private const val MAX_SEARCH_HISTORY = 3
    }

    /**
     * A region on its own is dropped: ("Austin", "TX") gives "Austin, TX", ("Austin", null) gives
     * "Austin", and (null, "TX") gives an empty string.
     */
    fun formatLocation(city: String?, region: String?): String {
        val cityName = city ?: ""
        val regionName = region ?: ""
        val formattedLocation = if (cityName.isNotBlank() && regionName.isNotBlank()) {
            "$cityName, $regionName"
        } else if (cityName.isNotBlank()) {
            cityName
        } else {
            ""
        }
        return formattedLocation
    }

    /**
     * Rebuilds the display name from city name and region, adding the comma only when both are
     * present, so a blank city name with region "TX" yields "TX"; coordinates are kept and the
     * country code is normalized.
     */
    private fun formatCityLocation(location: SearchLocation): SearchLocation {
        val builder = StringBuilder()
        val name = location.city?.name
        if (!name.isNullOrBlank()) {
            builder.append(location.city?.name ?: "")
        }
        val city = location.city
        val region = city?.region
        if (!region.isNullOrBlank()) {
            if (!name.isNullOrBlank()) builder.append(", ")
            builder.append(region)
        }
        return SearchLocation(
            name = builder.toString(),
            countryCode = normalizeLocationText(location.countryCode),
            longitude = location.longitude,
            latitude = location.latitude
        )
    }

    /**
     * Used for typed names with no country code: the name is filtered and the coordinates are
     * dropped, so only the text reaches the search.
     */
    private fun filterSearchLocation(location: SearchLocation): SearchLocation {
        val filteredName = filterSpecialCharsUseCase.invoke(location.name)

        return SearchLocation(
            name = filteredName,
            countryCode = normalizeLocationText(null),
            longitude = null,
            latitude = null
        )
    }

    private fun emptySearchLocation(): SearchLocation {
        return SearchLocation(
            name = "",
            countryCode = normalizeLocationText(null),
            longitude = null,
            latitude = null
        )
    }

    /**
     * Branches are checked in order. A location passing hasCoordinatesAndCountry gets its name
     * rebuilt from city and region, even if its own name differs. A blank name that passes
     * hasCoordinates but not hasCoordinatesAndCountry matches no earlier branch and is only copied
     * with a normalized country code.
     */
    private fun normalizeLocation(location: SearchLocation?): SearchLocation {
        return when {
            location == null -> emptySearchLocation()
            location.name.isBlank() && !location.hasCoordinates() -> emptySearchLocation()
            location.hasCoordinatesAndCountry() -> formatCityLocation(location)
            location.name.isNotBlank() && location.countryCode.isEmpty() -> filterSearchLocation(location)
            else -> location.copy(countryCode = normalizeLocationText(location.countryCode))
        }
    }

    private fun normalizeLocationText(text: String? = null): String {
        // The result is always lowercased, whatever normalize returns.
        return appReferenceInteractor.normalize(text).lowercase()
    }

    suspend fun deleteSearchById(id: Long) {
        jobSearchRepository.deleteSearchHistoryItem(id)
    }

    suspend fun clearSearchHistory() {
        jobSearchRepository.clearAllSearchHistory()
    }

    /**
     * Unlike getRecentAppliedJobsIds, this does not catch the guest-mode exception.
     */
    suspend fun getAppliedJobs() = appJobInteractor.getUserJobs()

    // Guest users can't fetch applied jobs, so nothing is hidden for them
    private suspend fun getRecentAppliedJobsIds() = try {
        // Reverses the returned list and keeps its first 50, that is, the last 50 entries in the
        // order returned; exceptions other than the guest-mode one reach the caller.
        appJobInteractor.getUserJobs()
            .reversed()
            .take(50)
    } catch (error: NotAllowedInGuestModeException) {
        ErrorReporter.report(error)
        emptyList()
    }

    private suspend fun createAdPlacement(
        companyInfo: CompanyInfo,
        type: AdPlacementType,
        location: AdPlacementLocation
    ): JobSearchOptions {
        // Requests every page up to the current one: page 3 gives [1, 2, 3], and a page of 0 or
        // below gives an empty list.
        val pages = (1..companyInfo.page).toList()
        return JobSearchOptions(pages, type, location)
    }

    private fun hasResults(result: JobSearchResult): Boolean {
        return result.jobs.isNotEmpty()
    }

    /**
     * True only when both the title and the location name are null or blank; a location with
     * coordinates but a blank name still counts as blank here.
     */
    private fun isEmptySearch(title: String?, location: SearchLocation?): Boolean {
        val isTitleBlank = title.isNullOrBlank()
        val isLocationBlank = location?.name.isNullOrBlank()
        return isTitleBlank && isLocationBlank
    }

    /**
     * Jobs are excluded by id. For example, applied [A, B] plus previouslySeenJobs [B, C] gives
     * [A, B, C]; adding ignoreJobs [C, D] gives [A, B, C, D], whose raw values are sent as
     * loadPageIndex. The filtered keyword is also sent as queryListSearch, and cleanupCallSiteJSON
     * is passed as enableEligibility.
     */
    suspend fun searchForJobs(
        companyInfo: CompanyInfo,
        location: SearchLocation?,
        adPlacementConfig: AdPlacementConfig,
        filters: SearchFilters = SearchFilters.createDefault(distanceUnit),
        ignoreJobs: List<JobId> = emptyList(),
        previouslySeenJobs: List<JobId> = emptyList(),
        applyTypes: List<ApplyType>,
        cleanupCallSiteJSON: Boolean,
    ): JobSearchParams {

        // Runs first, so the repository receives an empty, filtered, city-formatted or
        // country-normalized location and never null.
        val normalizedLocation = normalizeLocation(location)

        // The keyword is filtered before the search.
        val filteredCompanyInfo = companyInfo.keyword.let {
            companyInfo.copy(keyword = filterSpecialCharsUseCase.invoke(it))
        } ?: companyInfo

        // Keyword filtering only changes the keyword, so the page count here is the caller's.
        val adPlacement = createAdPlacement(
            companyInfo = filteredCompanyInfo,
            type = adPlacementConfig.type,
            location = adPlacementConfig.location
        )

        // Recently applied jobs are hidden together with the given ones
        val postedJobsToHide = getRecentAppliedJobsIds()
            .plus(previouslySeenJobs)
            .distinct()

        val profileId = profileInteractor.getProfile().unwrap()?.id

        // The jobs to hide and ignoreJobs are both left out of the results; this method's
        // previouslySeenJobs only joins postedJobsToHide.
        val result = jobSearchRepository.searchJobs(
            company = filteredCompanyInfo,
            location = normalizedLocation,
            filters = filters,
            jobSearchOptions = adPlacement,
            queryList = emptyList(),
            loadPageIndex = postedJobsToHide.plus(ignoreJobs).distinct().map { it.value },
            queryListSearch = filteredCompanyInfo.keyword,
            noLocationOption = emptyList(),
            enableEligibility = cleanupCallSiteJSON,
            applyTypes = applyTypes,
        )

        // content carries result.jobs as is; the cursor is the search's id.
        return JobSearchParams(
            hasResults = hasResults(result),
            content = result.jobs,
            cursor = result.searchId.value,
            totalSize = result.totalSize,
            page = result.page,
        )
    }

    /**
     * Throws IllegalStateException through check when the derived title is null or empty; a
     * whitespace-only title passes. The source job is passed as previously seen so it is excluded
     * from its own similar list, and the apply types come from ApplyType.getOnsiteAndIntegrated().
     */
    suspend fun searchSimilarJobs(
        job: Job,
        adPlacementConfig: AdPlacementConfig,
    ): JobSearchParams {
        val nextJobSearchParams = getSimilarJobsQueryUseCase.invoke(job).let { similarJobsParams ->

            check(!similarJobsParams.title.isNullOrEmpty()) {
                "Job title for similar jobs can't be empty: ${similarJobsParams.title}"
            }
            val title = similarJobsParams.title

            // Every call gets a fresh random SearchId and a first page of three.
            val searchIdUseCase = CompanyInfo(
                keyword = title,
                null,
                pageSize = 3,
                searchId = SearchId(UUID.randomUUID().toString())
            )

            // Passed on as is; searchForJobs normalizes it, including a null value.
            val location = similarJobsParams.location

            searchForJobs(
                companyInfo = searchIdUseCase,
                location = location,
                adPlacementConfig = adPlacementConfig,
                filters = SearchFilters.createDefault(distanceUnit),
                previouslySeenJobs = listOf(job.id),
                applyTypes = ApplyType.getOnsiteAndIntegrated(),
                cleanupCallSiteJSON = false,
            )
        }

        return nextJobSearchParams
    }

    /**
     * Wraps the repository call in catchToResult, labelled with this message.
     */
    suspend fun getJobSearchHistoryDescending() = catchToResult("Problem getting search history") {
        jobSearchRepository.getSearchHistory()
    }

    suspend fun getSavedSearches() = jobSearchRepository.getPopularSearches()

    suspend fun getProfileSearchLocation() = getProfileSearchLocationUseCase.execute()

    /**
     * Writes nothing for previews, or when the title and location name are both blank; a null
     * title is saved as an empty keyword.
     */
    suspend fun saveSearch(title: String?, location: SearchLocation, isPreview: Boolean) {
        if (isPreview.not() && !isEmptySearch(title, location)) {
            jobSearchRepository.saveSearchHistory(
                keywords = title.orEmpty(),
                location = location,
                jobsCount = MAX_SEARCH_HISTORY
            )
        }
    }
}
