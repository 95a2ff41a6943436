package com.zenderex.app.onboarding.presentation.screen.editprofile.jobsearchpreferences

import com.zenderex.app.presentation.menu.jobsearchpreferences.SettingsSearchPreferencesState
import country.Country
import errors.ErrorEvent
import model.IdealJobTitle
import model.PreferredJobLocation

/**
 * What the edit profile's job search preferences tab shows: the country that locations are picked
 * in, the job title being typed, the stored preferred titles and locations, the answer about
 * remote work, whether a request is running, the errors still to show, and whether titles are
 * picked from type-ahead suggestions. The limits on titles and locations are those of the
 * settings' search preferences.
 */
data class JobSearchPreferencesUiState(
    val country: Country?,
    val jobTitleInput: String,
    val preferredJobTitles: List<IdealJobTitle>,
    val preferredJobLocations: List<PreferredJobLocation>,
    val wantsToWorkRemotely: Boolean?,
    val isLoading: Boolean,
    val errors: List<ErrorEvent>,
    val showTypeaheadInput: Boolean,
) {
    /** With type-ahead, a title is picked from suggestions, so the title field is read-only. */
    val isJobTitleSelected: Boolean get() = showTypeaheadInput
    val jobTitle: String get() = jobTitleInput
    val jobTitleSuggestions: List<IdealJobTitle> get() = preferredJobTitles
    val showJobTitleSuggestions: Boolean get() = preferredJobTitles.isNotEmpty()
    val hasJobTitleError: Boolean get() = isMaxReached()

    /** Locations are picked within a country, so the picker needs one selected. */
    val canSelectLocation: Boolean get() = country != null
    val locationSuggestions: List<PreferredJobLocation> get() = preferredJobLocations
    val showLocationSuggestions: Boolean get() = preferredJobLocations.isNotEmpty()
    val hasLocationError: Boolean
        get() = preferredJobLocations.size >= SettingsSearchPreferencesState.MAX_JOB_LOCATIONS
    val workRemotely: Boolean? get() = wantsToWorkRemotely

    fun isMaxReached(): Boolean = preferredJobTitles.size >= SettingsSearchPreferencesState.MAX_JOB_TITLES

    companion object
}
