package com.zenderex.app.onboarding.presentation.screen.jobalerts.country

import country.Country
import errors.ErrorEvent

/**
 * The country picker: the countries that match the search, whether they are still being loaded,
 * and the errors still to show.
 */
data class SelectCountryUiState(
    val isLoading: Boolean,
    val countries: List<Country>,
    val errors: List<ErrorEvent>,
) {
    companion object {
        fun initial() = SelectCountryUiState(
            isLoading = true,
            countries = emptyList(),
            errors = emptyList(),
        )
    }
}
