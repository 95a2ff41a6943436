package com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert

import com.zenderex.app.profile.domain.model.CitySuggestion
import country.Country

/**
 * The new job alert form: what the user entered, the errors still to show ([messages]), and
 * whether the alert is being saved ([isLoading]) or was saved ([isSaved]).
 */
internal data class NewJobAlertState(
    val jobTitle: String,
    val country: Country?,
    val city: CitySuggestion?,
    val remotePreferences: RemotePreferences,
    val messages: List<NewJobAlertErrorItem>,
    val isLoading: Boolean,
    val isSearchSuggestionEnabled: Boolean,
    val isSaved: Boolean,
) {

    /**
     * Once saved, the screen closes.
     */
    val shouldCloseScreen: Boolean
        get() = isSaved

    /**
     * An alert needs a job title and a country, and is not sent twice at once.
     */
    val canApply: Boolean
        get() = jobTitle.isNotBlank() && country != null && !isLoading

    /**
     * A location can be chosen once there is a country, unless the alert is for remote jobs in
     * the whole country.
     */
    val isLocationVisible: Boolean
        get() = country != null && remotePreferences == RemotePreferences.AllJobsNearLocation

    val items: List<NewJobAlertErrorItem>
        get() = messages

    companion object
}
