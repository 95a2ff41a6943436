package com.zenderex.app.onboarding.presentation.screen.jobalerts.edit

import com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert.RemotePreferences
import com.zenderex.app.profile.domain.model.CitySuggestion
import country.Country

/**
 * The edit job alert form: the values being edited, the notifications still to show ([list]),
 * whether a save or delete runs ([isLoading]) or is done ([isSaved]), and whether the alert's
 * emails are to be sent ([isSaveEnabled]).
 */
internal data class JobSearchRequestBuilder(
    val jobTitle: String,
    val country: Country?,
    val location: CitySuggestion?,
    val remotePreferences: RemotePreferences,
    val list: List<NotificationViewItem>,
    val isLoading: Boolean,
    val isTypeAheadEnabled: Boolean,
    val isSaved: Boolean,
    val isSaveEnabled: Boolean,
) {

    /**
     * Once saved or deleted, the screen closes.
     */
    val isClosed: Boolean
        get() = isSaved

    val events: List<NotificationViewItem>
        get() = list

    val city: CitySuggestion?
        get() = location

    /**
     * Whether the alert's emails are to be sent: the check box of the form.
     */
    val isAlertEnabled: Boolean
        get() = isSaveEnabled

    /**
     * A location can be chosen once there is a country, unless the alert is for remote jobs in
     * the whole country.
     */
    val isLocationVisible: Boolean
        get() = country != null && remotePreferences == RemotePreferences.AllJobsNearLocation

    val isLocationEnabled: Boolean
        get() = !isLoading

    companion object Initial
}
