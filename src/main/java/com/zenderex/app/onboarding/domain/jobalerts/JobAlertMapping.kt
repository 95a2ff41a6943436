package com.zenderex.app.onboarding.domain.jobalerts

import com.zenderex.app.data.network.next.jobalert.response.JobAlertDto

/**
 * The service's remote work area of a country-wide remote alert.
 */
private const val COUNTRY_LEVEL = "COUNTRY_LEVEL"

/**
 * The alert as the screens show it.
 */
internal fun JobAlertDto.toJobAlert(): JobAlert = JobAlert(
    id = id,
    jobTitle = jobTitle,
    emailOptIn = enabled,
    details = JobAlertDetails(
        jobTitle = jobTitle,
        city = location.city,
        cityId = location.cityLocationId,
        regionId = location.regionLocationId,
        regionName = location.region,
        countryName = location.country,
        countryCode = location.countryCode,
    ),
    remotePreferences = if (remoteWorkAreaType == COUNTRY_LEVEL) {
        JobAlertRemotePreferences.RemoteJobsInCountry
    } else {
        JobAlertRemotePreferences.AllJobsNearLocation
    },
)

/**
 * These alerts without the one with id [alertId].
 */
internal fun List<JobAlert>.filterOutAlertById(alertId: String): List<JobAlert> = filterNot { it.id == alertId }

/**
 * These alerts with the one of [alert]'s id replaced by [alert], in its place.
 */
internal fun List<JobAlert>.replace(alert: JobAlert): List<JobAlert> = map { if (it.id == alert.id) alert else it }
