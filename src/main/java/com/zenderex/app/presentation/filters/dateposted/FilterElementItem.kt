package com.zenderex.app.presentation.filters.dateposted

/**
 * One choice of the date-posted list.
 */
data class FilterElementItem(
    val filter: PostedPresentationFilters,
    val selected: Boolean,
    private val onItemSelected: (FilterElementItem) -> Unit,
) {
    fun onClick() = onItemSelected(this)
}
