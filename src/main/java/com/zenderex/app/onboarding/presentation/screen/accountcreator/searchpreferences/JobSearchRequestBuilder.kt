package com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences

import com.zenderex.app.profile.domain.model.CitySuggestion as City2
import country.Country
import errors.ErrorEvent

/**
 * What the search preferences step shows: the job title, country and city picked, the answer to
 * the remote work question (null while unanswered), whether a save runs, the errors to show, and
 * which of the preferences are already saved (the "gated" ones, skipped when saving again).
 */
data class JobSearchRequestBuilder(
    val jobTitle: String,
    val country: Country?,
    val preferredLocation: City2?,
    val willingnessToWorkRemotely: Boolean?,
    val isLoading: Boolean,
    val errors: List<ErrorEvent>,
    val willingnessToRelocate: Boolean,
    val isTitleGated: Boolean,
    val isLocationGated: Boolean,
    val isRemoteWorkGated: Boolean,
) {
    /** The job title can be picked while nothing is saving and it is not saved yet. */
    val isJobTitleEnabled: Boolean
        get() = !isLoading && !isTitleGated

    /** The city can be picked once a country is, while nothing is saving and it is not saved yet. */
    val isLocationEnabled: Boolean
        get() = country != null && !isLoading && !isLocationGated
}
