/*
 * Resolves locations to taxonomy ids and wraps lookups from the repository. For taxonomy ids, a
 * region id is looked up first from country and region. A city id is then looked up from country,
 * that region id (empty when missing or blank) and the city name. The country code goes through
 * ParamEncoder.encode(...).countryCode before each taxonomy call. Failed taxonomy lookups become
 * null through getOrNull rather than throwing.
 */
package com.zenderex.app.domain.location

import com.alsatro.utils.util.location.City
import com.zenderex.app.data.LookupRepository
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import com.zenderex.app.util.catchToResult
import encoding.ParamEncoder

class AppLookupInteractor(
    private val appLookupRepository: LookupRepository,
    private val taxonomiesInteractor: TaxonomiesInteractor
) {

    /**
     * Failures come back in the result built by catchToResult with this tag, and at most 5
     * suggestions are asked for.
     */
    suspend fun getEducationNameSuggestions(name: String) = catchToResult(
        tag = "Problems with getting education name suggestions"
    ) {
        appLookupRepository.getEducationNameSuggestions(name, limit = 5)
    }

    /**
     * Needs a non-null countryCode and city, or the !! throws. The blank check covers only the
     * city lookup: a blank region id is still stored in regionId.
     */
    suspend fun fillAddressTaxonomy(
        location: Location2
    ): Location2 {
        val regionTaxonomy = getRegionId(
            location.region,
            location.countryCode!!
        )
        // A blank region id is not used for the city lookup
        val cityTaxonomyId = taxonomiesInteractor.getCityId(
            ParamEncoder.encode(location.countryCode).countryCode,
            regionTaxonomy?.takeIf { it.isNotBlank() }.orEmpty(),
            location.city!!
        ).getOrNull()

        return location.copy(
            taxonomyId = cityTaxonomyId,
            regionId = regionTaxonomy
        )
    }

    private suspend fun getRegionId(
        regionCode: String?,
        countryCode: String
    ): String? {
        // With no region code, no lookup is made and the region id is null.
        if (regionCode == null) {
            return null
        }
        val encodedCountryCode = ParamEncoder.encode(countryCode)
        return taxonomiesInteractor.getRegionId(encodedCountryCode.countryCode, regionCode).getOrNull()
    }

    /**
     * Not suspending; the repository answers directly.
     */
    fun getCountyName(countyCode: String) = appLookupRepository.getCountyName(countyCode)

    /**
     * Unlike fillAddressTaxonomy, a blank region id is dropped before it is stored. A region
     * without a country code throws IllegalArgumentException. Without a region, a missing country
     * code throws NullPointerException when the city is looked up. A failed city lookup throws
     * when taxonomyId is built.
     */
    suspend fun getLocationWithTaxonomy(
        city: City
    ): Location3 {
        val fullRegionName = city.region
        val regionCode = fullRegionName?.let {
            val countryCode = city.countryCode ?: throw IllegalArgumentException(
                "Provided city does not have country code."
            )

            taxonomiesInteractor.getRegionId(ParamEncoder.encode(countryCode).countryCode, fullRegionName).getOrNull()?.takeIf {
                it.isNotBlank()
            }
        }

        val cityTaxonomyId =
            taxonomiesInteractor.getCityId(ParamEncoder.encode(city.countryCode!!).countryCode, regionCode.orEmpty(), city.name!!).getOrNull()

        return Location3(
            taxonomyId = cityTaxonomyId!!,
            cityName = city.name!!,
            regionCode = regionCode,
            region = city.region,
            countryCode = city.countryCode!!,
            country = city.country
        )
    }

    companion object
}
