package com.zenderex.app.domain.filters

/**
 * The radii a search can be limited to.
 */
class DistanceFiltersInteractor {

    /**
     * Every radius, shortest first.
     */
    fun getFilters(): List<DistanceFilterValues> = DistanceFilterValues.values().toList()
}
