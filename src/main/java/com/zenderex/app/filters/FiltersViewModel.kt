/*
 * Exposes the repository's saved search filters as a StateFlow for the UI and saves edited filters
 * back through the same repository. Each emitted value, and a null seed for the initial value, is
 * passed with the feature flag to FilterSpecialCharsUseCase. The repository flow is collected in
 * viewModelScope only while someone subscribes.
 */
package com.zenderex.app.filters

import analytics.ScreenName
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.filters.domain.DistanceFilter2
import com.zenderex.app.filters.domain.DistanceUnitResolver
import com.zenderex.app.filters.domain.SearchFilters
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import searchfilters.FiltersRepository

class FiltersViewModel(
    private val filtersRepository: FiltersRepository,
    private val distanceUnitResolver: DistanceUnitResolver,
    isFeatureEnabled: Boolean
) : ViewModel() {

    companion object {
        val screenName: ScreenName = AppScreenName.JOB_FILTERS
    }

    /**
     * Resolved once when the view model is built, so a later unit change does not reach this
     * instance.
     */
    val distanceUnit: DistanceFilter2.Unit = distanceUnitResolver.unit()

    val filtersFlow = observeFilters()
        .map { FilterSpecialCharsUseCase(it, isFeatureEnabled) }
        .stateIn(
            initialValue = FilterSpecialCharsUseCase(null, isFeatureEnabled),
            started = SharingStarted.WhileSubscribed(),
            scope = viewModelScope
        )

    private fun observeFilters() = filtersRepository.getFilters()

    fun updateFilters(filters: SearchFilters) {
        filtersRepository.saveFilters(filters)
    }
}
