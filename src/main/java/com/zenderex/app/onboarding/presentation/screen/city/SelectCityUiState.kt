package com.zenderex.app.onboarding.presentation.screen.city

import com.zenderex.app.profile.domain.model.CitySuggestion
import errors.ErrorEvent

/**
 * The city picker: the [query] typed, the cities that match it, whether they are still being
 * looked up, and the errors still to show.
 */
data class SelectCityUiState(
    val query: String,
    val isLoading: Boolean,
    val cities: List<CitySuggestion>,
    val errors: List<ErrorEvent>,
) {

    /**
     * The search field shows its progress while cities are being looked up.
     */
    val searchEnabled: Boolean
        get() = isLoading

    /**
     * Before anything is typed, a hint tells what to search for.
     */
    val showHint: Boolean
        get() = query.isBlank()

    /**
     * A query was looked up and no city matched.
     */
    val showPlaceholder: Boolean
        get() = !isLoading && query.isNotBlank() && cities.isEmpty()

    fun updateErrors(errors: List<ErrorEvent>) = copy(errors = errors)

    companion object {
        fun initial() = SelectCityUiState(
            query = "",
            isLoading = true,
            cities = emptyList(),
            errors = emptyList(),
        )
    }
}
