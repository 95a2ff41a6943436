package com.zenderex.app.presentation.menu.jobsearchpreferences

import country.Country
import errors.ErrorEvent
import model.IdealJobTitle
import model.PreferredJobLocation

/**
 * What the job search preferences screen shows: the job title being typed ([jobTitle]), the
 * stored preferred titles and locations, the country that locations are picked in, the answer
 * about remote work, and the errors still to show. With title search on, titles are picked from
 * suggestions, so the title field is read-only.
 */
data class SettingsSearchPreferencesState(
    val jobTitle: String,
    val isLoading: Boolean,
    val jobLocations: List<PreferredJobLocation>,
    val country: Country?,
    val jobTitles: List<IdealJobTitle>,
    val willingToWorkRemotely: Boolean?,
    val isTitleSearchEnabled: Boolean,
    val errorEvents: List<ErrorEvent>,
) {
    val jobTitleInput: String get() = jobTitle
    val preferredJobTitles: List<IdealJobTitle> get() = jobTitles
    val preferredJobLocations: List<PreferredJobLocation> get() = jobLocations
    val selectedCountry: Country? get() = country
    val errors: List<ErrorEvent> get() = errorEvents

    val hasJobTitles: Boolean get() = jobTitles.isNotEmpty()
    val hasLocations: Boolean get() = jobLocations.isNotEmpty()
    val isJobTitleMaxed: Boolean get() = jobTitles.size >= MAX_JOB_TITLES
    val isMaxTitlesReached: Boolean get() = isJobTitleMaxed
    val isMaxLocationsReached: Boolean get() = jobLocations.size >= MAX_JOB_LOCATIONS
    val isTitleReadOnly: Boolean get() = isTitleSearchEnabled

    /** Locations are picked within a country, so the picker needs one selected. */
    val isLocationEnabled: Boolean get() = country != null

    companion object {
        /** How many preferred job titles a profile keeps. */
        const val MAX_JOB_TITLES = 5

        /** How many preferred job locations a profile keeps. */
        const val MAX_JOB_LOCATIONS = 5
    }
}
