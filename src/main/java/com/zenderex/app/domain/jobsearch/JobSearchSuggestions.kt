package com.zenderex.app.domain.jobsearch

import com.zenderex.app.domain.location.SearchLocation

/**
 * Decides whether what the user entered on the search screen can be searched: a keyword that
 * still holds text once cleaned, or a location that can be searched by.
 */
class JobSearchSuggestions(private val searchTextFilter: JobSearchDataSource) {

    fun isValid(searchText: String, searchLocation: SearchLocation): Boolean =
        searchTextFilter(searchText).isNotBlank() || searchLocation.isSearchable()
}
