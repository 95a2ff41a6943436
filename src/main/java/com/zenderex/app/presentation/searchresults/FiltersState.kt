package com.zenderex.app.presentation.searchresults

import filterchips.FilterChip

/**
 * The quick filters above the results: the chips of the current filters, shown only when
 * [isVisible].
 */
data class FiltersState(
    val isVisible: Boolean,
    val filters: List<FilterChip>,
)
