package com.zenderex.app.taxonomies

import arrow.core.Either
import com.zenderex.app.onboarding.domain.user.Region
import com.zenderex.app.profile.domain.model.CitySuggestion
import country.Country
import location.PostalCode

/**
 * The taxonomy service's lists (countries, regions, cities, postal codes) as the screens look them
 * up. Every call answers Right with the result, or Left with a message that tells what failed.
 */
interface TaxonomiesInteractor {

    /**
     * The cities of country [countryId] (within region [stateId]) that match [query].
     */
    suspend fun getCities(countryId: String, stateId: String, query: String): Either<String, List<CitySuggestion>>

    /**
     * Every country the service knows.
     */
    suspend fun getCountries(): Either<String, List<Country>>

    /**
     * Places of country [countryId] that match [query].
     */
    suspend fun getPlaces(countryId: String, query: String): Either<String, List<Place>>

    /**
     * The regions of country [countryId] that match [query].
     */
    suspend fun getRegions(countryId: String, query: String): Either<String, List<Region>>

    /**
     * At most [limit] postal codes of country [countryId] that match [query].
     */
    suspend fun getPostalCodes(countryId: String, query: String, limit: Int): Either<String, List<PostalCode>>

    /**
     * The levels of education the service lists.
     */
    suspend fun getEducationLevels(): Either<String, List<EducationLevel>>

    /**
     * The countries whose name matches [query].
     */
    suspend fun getCountries(query: String): Either<String, List<Country>>

    /**
     * Whether an address in country [countryId] needs a region.
     */
    suspend fun isRegionRequired(countryId: String): Either<String, Boolean>

    /**
     * The id of the first region of country [countryId] that matches [query]; empty when none does.
     */
    suspend fun getRegionId(countryId: String, query: String): Either<String, String>

    /**
     * The id of the first city of country [countryId] (within region [stateId]) that matches
     * [query]; empty when none does.
     */
    suspend fun getCityId(countryId: String, stateId: String, query: String): Either<String, String>

    /**
     * Where the position [latitude], [longitude] lies.
     */
    suspend fun geocodeReverse(latitude: Double, longitude: Double): Either<String, List<GeocodedLocation>>
}
