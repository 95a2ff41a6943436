package com.zenderex.app.presentation.filters.dateposted

class DatePostedListViewItemMapper {

    /**
     * One unselected item per choice, in the given order.
     */
    fun map(
        list: List<PostedPresentationFilters>,
        onItemSelected: (FilterElementItem) -> Unit,
    ): List<FilterElementItem> = list.map { filter ->
        FilterElementItem(filter = filter, selected = false, onItemSelected = onItemSelected)
    }
}
