package com.zenderex.app.onboarding.domain.jobalerts

import arrow.core.Either
import arrow.core.raise.Raise
import kotlinx.coroutines.flow.Flow

/**
 * The user's job alerts and the email opt-in they depend on. Saving, updating and deleting raise a
 * [JobAlertError] when the service fails.
 */
interface JobAlertsInteractor {

    /**
     * The user's alerts, loaded again for each collector, then kept current by the calls below.
     */
    fun jobAlerts(): Flow<Either<JobAlertError, List<JobAlert>>>

    /**
     * Whether job alert emails are on, read again for each collector.
     */
    fun emailOptinState(): Flow<EmailOptInState>

    /**
     * Switches job alert emails on.
     */
    suspend fun enableEmailOptin()

    context(raise: Raise<JobAlertError>)
    suspend fun deleteJobAlert(alertId: String)

    /**
     * Creates an alert for [jobTitle] in country [countryCode], near the city [cityId] in the
     * region [regionId] (taxonomy ids); a remote alert
     * ([JobAlertRemotePreferences.RemoteJobsInCountry]) searches the whole country.
     */
    context(raise: Raise<JobAlertError>)
    suspend fun saveJobAlert(
        jobTitle: String,
        countryCode: String,
        cityId: String?,
        regionId: String?,
        remotePreferences: JobAlertRemotePreferences,
    ): JobAlert

    /**
     * Replaces alert [jobAlertId] with these values; [enabled] tells whether its emails are sent.
     */
    context(raise: Raise<JobAlertError>)
    suspend fun updateJobAlert(
        jobAlertId: String,
        jobTitle: String,
        countryCode: String,
        cityId: String?,
        regionId: String?,
        remotePreferences: JobAlertRemotePreferences,
        enabled: Boolean,
    ): JobAlert
}
