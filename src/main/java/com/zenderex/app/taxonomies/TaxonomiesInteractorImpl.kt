/*
 * Looks up location and education reference data by passing each call to TaxonomiesRepository
 * inside an Arrow either block. The block's Raise scope (this) goes to the repository as its first
 * argument, so a raised error ends the call early. Each method then uses mapLeft to turn that
 * error into a readable String, so callers receive Either<String, T>. Every countryId is wrapped
 * in ParamEncoder before it reaches the repository. AppReferenceRepository is used only to supply
 * the device country for education levels.
 */
package com.zenderex.app.taxonomies

import arrow.core.raise.either
import com.zenderex.app.data.AppReferenceRepository
import encoding.ParamEncoder

class TaxonomiesInteractorImpl(
    private val taxonomiesRepository: TaxonomiesRepository,
    private val appReferenceRepository: AppReferenceRepository,
) : TaxonomiesInteractor {
    override suspend fun getCities(
        countryId: String,
        stateId: String,
        query: String,
    ) = either {
        // Only the country is encoded: stateId and query pass through unchanged. The last argument
        // is fixed at 1, unlike getPostalCodes, where the caller supplies the limit.
        taxonomiesRepository.getCities(this, ParamEncoder(countryId), stateId, query, 1)
    }.mapLeft { "Unable to fetch cities, cause: $it" }

    override suspend fun getCountries() =
        either {
            taxonomiesRepository.getCountries(this)
        }.mapLeft { "Unable to fetch countries, cause: $it" }

    override suspend fun getPlaces(
        countryId: String,
        query: String
    ) = either {
        // The error text includes the raw countryId, which makes failures for different countries
        // easier to tell apart.
        taxonomiesRepository.getPlaces(this, ParamEncoder(countryId), query)
    }.mapLeft { "Unable to fetch places for location: $countryId, cause: $it" }


    override suspend fun getRegions(
        countryId: String,
        query: String
    ) = either {
        taxonomiesRepository.getRegions(this, ParamEncoder(countryId), query, 1)
    }.mapLeft { "Unable to fetch regions, cause: $it" }

    override suspend fun getPostalCodes(
        countryId: String,
        query: String,
        limit: Int,
    ) = either {
        taxonomiesRepository.getPostalCodes(this, ParamEncoder(countryId), query, limit)
    }.mapLeft { "Unable to fetch countries, cause: $it" }

    override suspend fun getEducationLevels() =
        either {
            // The device's country is read again on every call and wrapped in ParamEncoder before
            // the request.
            taxonomiesRepository.getEducationLevels(this, ParamEncoder(appReferenceRepository.getCountryCode()))
        }.mapLeft { "Unable to fetch education levels, cause: $it" }

    override suspend fun getCountries(query: String) = either {
        // This overload passes the query straight through, with no ParamEncoder, and repeats it in
        // the error text.
        taxonomiesRepository.getCountries(this, query)
    }.mapLeft { "Unable to fetch countries with query: $query, cause: $it" }

    override suspend fun isRegionRequired(countryId: String) = either {
        taxonomiesRepository.isRegionRequired(this, ParamEncoder(countryId))
    }.mapLeft { "Unable to check if $countryId reqion is required, cause: $it" }

    override suspend fun getRegionId(
        countryId: String,
        query: String,
    ) = either {
        // Only the first match of the first page is used. When none comes back, the result is a
        // successful empty string rather than a Left, so callers must check for "" themselves.
        taxonomiesRepository.getRegions(this, ParamEncoder(countryId), query, 1).firstOrNull()?.id ?: ""
    }.mapLeft { "Unable to fetch region ID, cause: $it" }

    override suspend fun getCityId(
        countryId: String,
        stateId: String,
        query: String
    ) = either {
        // Like getRegionId, a search with no match returns a successful "" rather than a Left.
        // This error text is the same as getCities', so the text alone cannot show which call
        // failed.
        taxonomiesRepository.getCities(this, ParamEncoder(countryId), stateId, query, 1).firstOrNull()?.id ?: ""
    }.mapLeft { "Unable to fetch cities, cause: $it" }

    override suspend fun geocodeReverse(
        latitude: Double,
        longitude: Double
    ) = either {
        // Latitude and longitude pass through unchanged, with no range check in this method.
        taxonomiesRepository.geocodeReverse(this, latitude, longitude)
    }.mapLeft { "Unable to reverse geocode location, cause: $it" }
}
