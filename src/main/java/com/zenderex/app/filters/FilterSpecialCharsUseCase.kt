package com.zenderex.app.filters

import com.zenderex.app.filters.domain.SearchFilters

/**
 * What the filters screen shows: the saved filters (null until they are read) and whether only
 * remote jobs are searched. Without a selected location there is nothing to measure a distance
 * from, so only remote jobs count.
 */
class FilterSpecialCharsUseCase(
    val filters: SearchFilters?,
    private val isLocationSelected: Boolean,
) {
    val remoteJobsOnly: Boolean
        get() = (filters?.remote ?: false) || !isLocationSelected
}
