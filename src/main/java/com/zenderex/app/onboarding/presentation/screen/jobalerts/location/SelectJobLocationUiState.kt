package com.zenderex.app.onboarding.presentation.screen.jobalerts.location

import com.zenderex.app.profile.domain.model.CitySuggestion
import errors.ErrorEvent

/**
 * The location picker: the [query] typed, the cities that match it, whether they are still being
 * looked up, and the errors still to show.
 */
data class SelectJobLocationUiState(
    val query: String,
    val isLoading: Boolean,
    val suggestions: List<CitySuggestion>,
    val errors: List<ErrorEvent>,
) {

    /**
     * A query was looked up and nothing matched.
     */
    val isEmptyState: Boolean
        get() = !isLoading && query.isNotBlank() && suggestions.isEmpty() && errors.isEmpty()

    /**
     * The last lookup failed.
     */
    val isErrorState: Boolean
        get() = !isLoading && errors.isNotEmpty()

    companion object {
        fun initial() = SelectJobLocationUiState(
            query = "",
            isLoading = false,
            suggestions = emptyList(),
            errors = emptyList(),
        )
    }
}
