package com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle

import errors.ErrorEvent

/**
 * The job title picker: the [query] typed, the titles suggested for it, whether they are still
 * being looked up ([loading]), and the errors still to show.
 */
data class JobTitleTypeAheadState(
    val query: String,
    val loading: Boolean,
    val suggestions: List<String>,
    val errors: List<ErrorEvent>,
) {

    val isLoading: Boolean
        get() = loading

    /**
     * The last lookup failed.
     */
    val isError: Boolean
        get() = !loading && errors.isNotEmpty()

    companion object Initial {
        fun create() = JobTitleTypeAheadState(
            query = "",
            loading = false,
            suggestions = emptyList(),
            errors = emptyList(),
        )
    }
}
