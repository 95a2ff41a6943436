package com.zenderex.app.onboarding.presentation.screen.postalcode

import errors.ErrorEvent
import location.PostalCode

/**
 * The postal code picker: the [query] typed, the postal codes that match it ([items]), whether
 * they are still being looked up, and the errors still to show.
 */
data class SelectPostalCodeUiState(
    val query: String,
    val isLoading: Boolean,
    val items: List<PostalCode>,
    val errors: List<ErrorEvent>,
) {

    val results: List<PostalCode>
        get() = items

    /**
     * A query was looked up and no postal code matched.
     */
    val showNoResult: Boolean
        get() = !isLoading && query.isNotBlank() && items.isEmpty()

    /**
     * A query is being looked up.
     */
    val showLoading: Boolean
        get() = isLoading && query.isNotBlank()

    companion object {
        fun initial() = SelectPostalCodeUiState(
            query = "",
            isLoading = true,
            items = emptyList(),
            errors = emptyList(),
        )
    }
}
