package com.zenderex.app.taxonomies

import arrow.core.raise.Raise
import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.onboarding.domain.user.Region
import com.zenderex.app.profile.domain.model.CitySuggestion
import country.Country
import encoding.ParamEncoder
import location.PostalCode

/**
 * The taxonomy service's lists. A failed request is raised on [Raise] as the service's error.
 */
interface TaxonomiesRepository {

    /**
     * Whether an address in [countryCode] needs a region.
     */
    suspend fun isRegionRequired(raise: Raise<FxError>, countryCode: ParamEncoder): Boolean

    /**
     * The regions of [countryCode] that match [query], page [page].
     */
    suspend fun getRegions(raise: Raise<FxError>, countryCode: ParamEncoder, query: String, page: Int): List<Region>

    /**
     * The levels of education the service lists for [filter].
     */
    suspend fun getEducationLevels(raise: Raise<FxError>, filter: ParamEncoder): List<EducationLevel>

    /**
     * At most [max] postal codes of [countryCode] that match [query].
     */
    suspend fun getPostalCodes(raise: Raise<FxError>, countryCode: ParamEncoder, query: String, max: Int): List<PostalCode>

    suspend fun getProfileVisibilityStatuses(raise: Raise<FxError>): List<ProfileVisibilityStatus>

    /**
     * The cities of [countryCode] (within region [regionCode], when not blank) that match [query],
     * page [page].
     */
    suspend fun getCities(
        raise: Raise<FxError>,
        countryCode: ParamEncoder,
        regionCode: String,
        query: String,
        page: Int,
    ): List<CitySuggestion>

    suspend fun geocodeReverse(raise: Raise<FxError>, latitude: Double, longitude: Double): List<GeocodedLocation>

    suspend fun getPlaces(raise: Raise<FxError>, countryCode: ParamEncoder, query: String): List<Place>

    /**
     * The countries whose name matches [query].
     */
    suspend fun getCountries(raise: Raise<FxError>, query: String): List<Country>

    /**
     * Every country the service lists.
     */
    suspend fun getCountries(raise: Raise<FxError>): List<Country>
}
