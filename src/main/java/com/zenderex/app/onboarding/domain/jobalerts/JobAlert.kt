package com.zenderex.app.onboarding.domain.jobalerts

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A job alert of the user: the job title it searches for, where ([details]), whether it also takes
 * remote jobs ([remotePreferences]), and whether the user gets its emails ([emailOptIn]).
 */
@Parcelize
data class JobAlert(
    val id: String,
    val jobTitle: String,
    val emailOptIn: Boolean,
    val details: JobAlertDetails,
    val remotePreferences: JobAlertRemotePreferences,
) : Parcelable

/**
 * Where a job alert searches, with the taxonomy ids of its city and region where it has them.
 */
@Parcelize
data class JobAlertDetails(
    val jobTitle: String,
    val city: String?,
    val cityId: String?,
    val regionId: String?,
    val regionName: String?,
    val countryName: String?,
    val countryCode: String?,
) : Parcelable {

    /**
     * The city and region as shown, e.g. "Austin, Texas"; empty when the alert has neither.
     */
    val location: String
        get() = listOfNotNull(city, regionName).joinToString(", ")

    /**
     * The country as shown: its name, or its code when the name is missing.
     */
    val country: String
        get() = countryName ?: countryCode.orEmpty()
}
