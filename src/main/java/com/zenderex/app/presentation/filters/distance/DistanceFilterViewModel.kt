/*
 * Holds distance filter state. applyFilter loads the distance options from the interactor, maps
 * them to list items and marks the one matching the incoming radius. confirmFilter turns the
 * current flag, distance and unit into a FilterResultCommand. locationSet gates selection: it is
 * passed to the mapper, and when it is false selectValues leaves the items untouched. Unlike the
 * date-posted list, choosing an item always selects it and never toggles it off.
 */
package com.zenderex.app.presentation.filters.distance

import androidx.lifecycle.MutableLiveData
import com.alsatro.design.util.binding.NonNullObservableField
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.filters.DistanceFilter
import com.zenderex.app.domain.filters.DistanceFilterValues
import com.zenderex.app.domain.filters.DistanceFiltersInteractor
import com.zenderex.app.domain.filters.DistanceUnit
import kotlinx.coroutines.CoroutineDispatcher
import livedata.EventLiveData
import base.BaseViewModel

class DistanceFilterViewModel(
    private val distanceFiltersInteractor: DistanceFiltersInteractor,
    private val distanceFiltersListViewItemMapper: DistanceFiltersListItemMapper,
    coroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(coroutineDispatcher) {

    companion object {
        val screenName = AppScreenName.DISTANCE_FILTER
    }

    val useLocation = NonNullObservableField(false)
    /**
     * This and the unit are defaults that hold until applyFilter replaces them from the incoming
     * filter.
     */
    private var selectedValues = DistanceFilterValues.TWENTY
    private var selectedUnit = DistanceUnit.MILES
    val items = MutableLiveData<List<DistanceFilterItem>>()
    val events = EventLiveData<DistanceFilterCommand>()
    val locationSet = NonNullObservableField(true)

    fun applyFilter(distanceFilter: DistanceFilter, isLocationSet: Boolean) {
        // Set first because setupFilters and selectValues both read it.
        locationSet.set(isLocationSet)
        // Each call rebuilds items from the interactor, dropping any earlier selection.
        fetchFilters()
            .also(::setupFilters)
        useLocation.set(distanceFilter.isRemote)
        // Kept even when no location is set, so confirmFilter returns the incoming distance
        // although nothing in the list is marked.
        selectedValues = DistanceFilterValues.fromDistance(distanceFilter.radius)
        selectedUnit = distanceFilter.distanceUnit
        selectValues(selectedValues)
    }

    fun confirmFilter() {
        events.value =
            FilterResultCommand(DistanceFilter(useLocation.get(), selectedValues.distance, selectedUnit))
    }

    private fun fetchFilters() =
        distanceFiltersInteractor.getFilters()

    private fun onItemSelected(item: DistanceFilterItem) {
        selectValues(item.values)
    }

    private fun setupFilters(list: List<DistanceFilterValues>) {
        items.value = distanceFiltersListViewItemMapper.map(
            list = list,
            isLocationSet = locationSet.get(),
            onItemSelected = ::onItemSelected
        )
    }

    private fun selectValues(values: DistanceFilterValues) {
        // Selection only applies when a location is set
        if (!locationSet.get())
            return
        items.value?.let {
            val mutableList = it.toMutableList()
            val indexOfFirst = mutableList.indexOfFirst {
                // Matches on distance only. The value must exist in items, and while items is null
                // nothing changes.
                it.values.distance == values.distance
            }
            val selected = mutableList[indexOfFirst]
            mutableList.forEachIndexed { index, item ->
                mutableList[index] = mutableList[index].copy(selected = false)
            }
            mutableList[indexOfFirst] = selected.copy(selected = true)
            items.value = mutableList
            // Stores the list item's values rather than the argument, so later results use the
            // entry that matched.
            selectedValues = selected.values
        }
    }
}
