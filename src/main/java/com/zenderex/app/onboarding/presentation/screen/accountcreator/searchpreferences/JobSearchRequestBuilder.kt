package com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences

import com.zenderex.app.profile.domain.model.CitySuggestion as City2
import country.Country
import errors.ErrorEvent

/**
 * What the search preferences step shows: the job title, country and city picked, the answer to
 * the remote work question (null while unanswered), whether a save runs, the errors to show,
 * whether job titles are picked from the type-ahead ([isJobTitleTypeAheadEnabled]), and which of the
 * preferences are already saved (the "gated" ones, skipped when saving again).
 */
data class JobSearchRequestBuilder(
    val jobTitle: String,
    val country: Country?,
    val preferredLocation: City2?,
    val willingnessToWorkRemotely: Boolean?,
    val isLoading: Boolean,
    val errors: List<ErrorEvent>,
    val isJobTitleTypeAheadEnabled: Boolean,
    val isTitleGated: Boolean,
    val isLocationGated: Boolean,
    val isRemoteWorkGated: Boolean,
) {
    /** The city can be picked once a country is, while nothing is saving. */
    val isLocationEnabled: Boolean
        get() = country != null && !isLoading
}
