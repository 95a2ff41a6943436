/*
 * Forwards lookup, location and lookup-item queries to the profile service lookup API source,
 * adding device data where a call needs it. Location search reads the device country code first
 * and maps each returned DTO to a domain Location. County names come from the device info source,
 * not the API. The other methods pass their arguments straight through and return the source's
 * results unchanged.
 */
package com.zenderex.app.data

import com.zenderex.app.data.network.next.profileservice.ProfileServiceLookupApiSource
import com.zenderex.app.data.network.next.profileservice.response.LocationPlaceDTO
import locations.Location
import device.DeviceInfoSource

class AppLookupRepository(
    private val profileServiceLookupApiSource: ProfileServiceLookupApiSource,
    private val deviceInfoSource: DeviceInfoSource,
) {
    suspend fun getLookupByCode(lookupName: String, index: Int) =
        profileServiceLookupApiSource.getLookupByCode(lookupName, index)

    suspend fun getLookupByIndex(lookupName: String, index: Int) =
        profileServiceLookupApiSource.getLookupByIndex(lookupName, index)

    suspend fun getLocations(query: String): List<Location> {
        val country = deviceInfoSource.getCountryCode()
        // The country code is read on every call and sent along with the query; an empty DTO list
        // maps to an empty Location list.
        return profileServiceLookupApiSource.getLocations(query, country).map { it.toLocation() }
    }

    /**
     * Only id and name are carried into Location; any other DTO fields are dropped.
     */
    private fun LocationPlaceDTO.toLocation(): Location = Location(id = id, name = name)

    fun getCountyName(countyCode: String): String {
        return deviceInfoSource.getCountyName(countyCode)
    }

    suspend fun fetchLookupItems(apiBaseUrl: String, name: String) =
        profileServiceLookupApiSource.fetchLookupItems(apiBaseUrl, name)

    suspend fun searchLookup(apiBaseUrl: String, name: String, query: String) =
        profileServiceLookupApiSource.searchLookup(apiBaseUrl, name, query)
}
