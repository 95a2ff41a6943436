package com.zenderex.app.presentation.searchresults

import filterchips.FilterChip

/**
 * The parameters of the running search as the results show them: its query and the chips of its
 * filters.
 */
data class SearchParamsItem(
    val query: String,
    val filters: List<FilterChip>,
)
