package com.zenderex.app.presentation.filters.distance

import com.zenderex.app.domain.filters.DistanceFilterValues

class DistanceFiltersListItemMapper {

    /**
     * One unselected item per radius, in the given order; the view model selects one afterwards.
     */
    fun map(
        list: List<DistanceFilterValues>,
        isLocationSet: Boolean,
        onItemSelected: (DistanceFilterItem) -> Unit,
    ): List<DistanceFilterItem> = list.map { values ->
        DistanceFilterItem(
            values = values,
            selected = false,
            enabled = isLocationSet,
            onItemSelected = onItemSelected,
        )
    }
}
