/*
 * Fetches taxonomy data from TaxonomiesApiSource, such as regions, postal codes, cities, places,
 * countries, education levels, profile visibility statuses and reverse-geocoded locations, and
 * maps each network item into a domain type. Every method wraps its remote call in recover, so an
 * error raised by the source is passed on to the caller's Raise. Region-requirement answers and
 * education levels are cached per country code for the life of the instance. All other lookups go
 * to the source on every call.
 */
package com.zenderex.app.taxonomies

import arrow.core.raise.Raise
import arrow.core.raise.recover
import com.zenderex.app.data.network.fx.FxError as NetworkError
import com.zenderex.app.data.network.next.profileservice.response.toDomain
import com.zenderex.app.data.network.next.taxonomies.TaxonomiesApiSource
import com.zenderex.app.onboarding.domain.user.Region
import com.zenderex.app.profile.domain.model.CitySuggestion as City
import country.Country
import location.PostalCode
import mapper.ApplyOptionsMapper
import encoding.ParamEncoder as CountryCode
import java.util.concurrent.ConcurrentHashMap

internal class TaxonomiesRepositoryImpl(
    private val taxonomiesApiSource: TaxonomiesApiSource
) : TaxonomiesRepository {

    /** Cache for isRegionRequired, keyed by country code */
    private val regionRequiredCache = ConcurrentHashMap<CountryCode, Boolean>()

    /** Cache for education levels, keyed by country code */
    private val educationLevelsCache = ConcurrentHashMap<CountryCode, List<EducationLevel>>()

    override suspend fun isRegionRequired(
        raise: Raise<NetworkError>,
        countryCode: CountryCode
    ): Boolean {
        // getOrPut stores a value only when its block completes. If the source raises, raise.raise
        // leaves the block early, nothing is cached, and the next call tries again. Concurrent
        // first calls for the same key may run the block more than once, but only one result is
        // kept.
        return regionRequiredCache.getOrPut(countryCode) {
            recover({
                // The source gets the plain countryCode string, and its region-visibility answer
                // is what gets cached as "region required".
                taxonomiesApiSource.isRegionVisible(this, countryCode.countryCode)
            }) { raise.raise(it) }
        }
    }

    override suspend fun getRegions(
        raise: Raise<NetworkError>,
        countryCode: CountryCode,
        languageCode: String,
        page: Int
    ): List<Region> = recover({
        // Results are not cached, so each page number is a fresh request.
        taxonomiesApiSource.getRegions(this, countryCode.countryCode, languageCode, page)
            .map { it.toDomain() }
    }) { raise.raise(it) }

    override suspend fun getEducationLevels(
        raise: Raise<NetworkError>,
        countryCode: CountryCode
    ): List<EducationLevel> {
        // The caching rules match isRegionRequired: a successful empty list is cached too, while a
        // raised error stores nothing.
        return educationLevelsCache.getOrPut(countryCode) {
            recover({
                taxonomiesApiSource.getEducationLevels(this, countryCode.countryCode)
                    .map { ApplyOptionsMapper.toEducationLevel(it) }
            }) { raise.raise(it) }
        }
    }

    override suspend fun getPostalCodes(
        raise: Raise<NetworkError>,
        countryCode: CountryCode,
        regionCode: String,
        page: Int
    ): List<PostalCode> = recover({
        taxonomiesApiSource.postalCodes(this, countryCode.countryCode, regionCode, page)
            .map { ApplyOptionsMapper.toPostalCode(it) }
    }) { raise.raise(it) }

    override suspend fun getProfileVisibilityStatuses(
        raise: Raise<NetworkError>
    ): List<ProfileVisibilityStatus> = recover({
        // Takes no parameters and still fetches anew on every call.
        taxonomiesApiSource.getProfileVisibilityStatuses(this)
            .map { ApplyOptionsMapper.toProfileVisibilityStatus(it) }
    }) { raise.raise(it) }

    override suspend fun getCities(
        raise: Raise<NetworkError>,
        countryCode: CountryCode,
        regionCode: String,
        postalCode: String,
        page: Int
    ): List<City> = recover({
        // All four arguments are passed through unchanged, with no empty-string check here.
        taxonomiesApiSource.getCities(this, countryCode.countryCode, regionCode, postalCode, page)
            .map { it.toDomain() }
    }) { raise.raise(it) }

    override suspend fun geocodeReverse(
        raise: Raise<NetworkError>,
        latitude: Double,
        longitude: Double
    ): List<GeocodedLocation> = recover({
        // Coordinates are forwarded as given, with no range check on latitude or longitude.
        taxonomiesApiSource.geocodeReverse(this, latitude, longitude)
            .map { ApplyOptionsMapper.toGeocodedLocation(it) }
    }) { raise.raise(it) }

    override suspend fun getPlaces(
        raise: Raise<NetworkError>,
        countryCode: CountryCode,
        query: String
    ): List<Place> = recover({
        taxonomiesApiSource.getPlaces(this, countryCode.countryCode, query)
            .map { ApplyOptionsMapper.toPlace(it) }
    }) { raise.raise(it) }

    override suspend fun getCountries(
        raise: Raise<NetworkError>,
        languageCode: String
    ): List<Country> = recover({
        // Page 1 is hard-coded, so this overload returns only the first page, mapped with
        // toCountry.
        taxonomiesApiSource.getCountries(this, languageCode, 1)
            .map { ApplyOptionsMapper.toCountry(it) }
    }) { raise.raise(it) }

    override suspend fun getCountries(
        raise: Raise<NetworkError>
    ): List<Country> = recover({
        // This overload passes no language or page and maps with toCountryItem instead of
        // toCountry.
        taxonomiesApiSource.getCountries(this)
            .map { ApplyOptionsMapper.toCountryItem(it) }
    }) { raise.raise(it) }
}
