/*
 * Fetches location suggestions for a locale and query from the typeahead web service and turns
 * them into domain LocationTypeahead objects. The stored API key goes with each request, and the
 * call runs inside executeRequest from NextServiceApiSource.
 */
package com.zenderex.app.data.network.next.typeahead

import com.zenderex.app.data.network.next.NextDependencies as AuthenticatedNextClient
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.data.network.next.svxservice.response.LocationTypeaheadsResponseDTO
import model.LocationTypeahead

class JobsTypeaheadApiSource(
    private val apiKey: String,
    private val jobTypeaheadWebService: JobTypeaheadWebService,
    nextDependencies: AuthenticatedNextClient,
) : NextServiceApiSource(nextDependencies) {

    suspend fun getLocationTypeaheads(locale: String, query: String): List<LocationTypeahead> =
        executeRequest {
            val response =
                jobTypeaheadWebService.getLocationTypeaheads(apiKey = apiKey, locale = locale, query = query)

            mapLocationTypeaheads(response)
        }

    /**
     * Keeps only city and countryCode, so each DTO id is dropped; an empty result list maps to an
     * empty list.
     */
    private fun mapLocationTypeaheads(dto: LocationTypeaheadsResponseDTO): List<LocationTypeahead> =
        dto.locationTypeaheads.map { LocationTypeahead(city = it.city, countryCode = it.countryCode) }
}
