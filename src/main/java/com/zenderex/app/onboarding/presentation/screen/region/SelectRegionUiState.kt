package com.zenderex.app.onboarding.presentation.screen.region

import com.zenderex.app.onboarding.domain.user.Region
import errors.ErrorEvent

/**
 * The region picker: the [query] typed, the regions that match it, whether they are still being
 * looked up ([isFocused] while a lookup runs), and the errors still to show.
 */
data class SelectRegionUiState(
    val query: String,
    val isFocused: Boolean,
    val regions: List<Region>,
    val errors: List<ErrorEvent>,
) {

    /**
     * The search field shows its progress while regions are being looked up.
     */
    val isSearching: Boolean
        get() = isFocused

    /**
     * A query was looked up and no region matched.
     */
    val isEmpty: Boolean
        get() = !isFocused && query.isNotBlank() && regions.isEmpty()

    /**
     * The list of regions gets its title once there is one to show.
     */
    val isTitleVisible: Boolean
        get() = regions.isNotEmpty()

    companion object {
        fun default() = SelectRegionUiState(
            query = "",
            isFocused = true,
            regions = emptyList(),
            errors = emptyList(),
        )
    }
}

/**
 * [state] with the errors still to show replaced by [errors].
 */
internal fun updateErrors(state: SelectRegionUiState, errors: List<ErrorEvent>): SelectRegionUiState =
    state.copy(errors = errors)
