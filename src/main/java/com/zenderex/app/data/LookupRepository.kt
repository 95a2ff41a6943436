package com.zenderex.app.data

import com.zenderex.app.data.network.next.profileservice.ProfileServiceLookupApiSource
import device.DeviceInfoSource

/**
 * Lookups of the profile forms that aren't taxonomies: study field (education name) suggestions
 * and country names.
 */
class LookupRepository internal constructor(
    private val profileServiceLookupApiSource: ProfileServiceLookupApiSource,
    private val deviceInfoSource: DeviceInfoSource,
) {

    /**
     * At most [limit] study field names for [query]; entries the service sends without a name
     * are left out.
     */
    suspend fun getEducationNameSuggestions(query: String, limit: Int): List<String> =
        profileServiceLookupApiSource.getEducationNameSuggestions(query, limit).filterNotNull()

    /** The name of the country [countryCode] in the device's language. */
    fun getCountyName(countryCode: String): String = deviceInfoSource.getCountyName(countryCode)
}
