/*
 * Keeps single-choice selection state for date-posted filter options. On construction it loads the
 * options from the interactor and maps them to list items whose click callback calls selectFilter.
 * The chosen value is kept apart from the items in selectedFilters, which emitCurrentFilters
 * publishes as an ApplyDatePostedCommand. resetFilters only emits CloseCommand and changes no
 * selection.
 */
package com.zenderex.app.presentation.filters.dateposted

import androidx.lifecycle.MutableLiveData
import com.zenderex.app.domain.analytics.AppScreenName
import interactor.DatePostedFiltersInteractor
import kotlinx.coroutines.CoroutineDispatcher
import livedata.EventLiveData
import base.BaseViewModel

class DatePostedViewModel(
    private val datePostedListViewItemMapper: DatePostedListViewItemMapper,
    private val datePostedFiltersInteractor: DatePostedFiltersInteractor,
    coroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(coroutineDispatcher) {

    /**
     * Holds ANYTIME whenever no item is selected.
     */
    private var selectedFilters = PostedPresentationFilters.ANYTIME
    val items = MutableLiveData<List<FilterElementItem>>()
    val events = EventLiveData<DatePostedCommands>()

    /**
     * Runs at construction, so items is already filled before any observer attaches.
     */
    init {
        fetchFilters()
            .also(::setupListFilters)
    }

    private fun fetchFilters() =
        datePostedFiltersInteractor.getFilters()

    private fun onItemSelected(item: FilterElementItem) {
        selectFilter(item.filter)
    }

    private fun setupListFilters(list: List<PostedPresentationFilters>) {
        items.value = datePostedListViewItemMapper.map(
            list,
            onItemSelected = ::onItemSelected
        )
    }

    fun resetFilters() {
        events.value = CloseCommand
    }

    /**
     * The filter must appear in items. While items is null, nothing changes.
     */
    fun selectFilter(selectedFilter: PostedPresentationFilters) {
        items.value?.let {
            val mutableList = it.toMutableList()
            val indexOfFirst = mutableList.indexOfFirst {
                it.filter == selectedFilter
            }
            // Read before the clearing loop so that its old flag drives the toggle: picking the
            // selected item again unselects it and resets selectedFilters to ANYTIME.
            val selected = mutableList[indexOfFirst]
            // Clear every selection, then toggle the chosen item
            mutableList.forEachIndexed { index, item ->
                mutableList[index] = mutableList[index].copy(selected = false)
            }
            mutableList[indexOfFirst] = selected.copy(selected = !selected.selected)
            items.value = mutableList
            selectedFilters = if (mutableList[indexOfFirst].selected) selected.filter else PostedPresentationFilters.ANYTIME
        }
    }

    fun emitCurrentFilters() {
        events.value = ApplyDatePostedCommand(selectedFilters)
    }

    fun applyFilters(postedFilters: PostedPresentationFilters) {
        // If this filter's item was already selected, the toggle in selectFilter clears it and
        // replaces the value set here with ANYTIME.
        selectedFilters = postedFilters
        selectFilter(postedFilters)
    }

    companion object {
        val screenName = AppScreenName.DATE_POSTED_FILTER
    }
}
