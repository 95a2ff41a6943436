package com.zenderex.app.presentation.filters.distance

import com.zenderex.app.domain.filters.DistanceFilterValues

/**
 * One radius of the distance list. Without a search location no radius can be picked, so every
 * item is disabled.
 */
data class DistanceFilterItem(
    val values: DistanceFilterValues,
    val selected: Boolean,
    val enabled: Boolean,
    private val onItemSelected: (DistanceFilterItem) -> Unit,
) {
    val distanceText: String
        get() = values.distance.toString()

    fun onClick() {
        if (enabled) onItemSelected(this)
    }
}
