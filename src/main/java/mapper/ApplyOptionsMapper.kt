/*
 * Converts taxonomy and profile service DTOs into the app's taxonomy models, one DTO per call with
 * no state kept between calls. Most functions copy fields one to one; toPostalCode is the one that
 * combines them, sharing one region between the postal code and its city.
 */
package mapper

import com.zenderex.app.data.network.dto.GeocodedLocationDto
import com.zenderex.app.data.network.dto.PostalCodeDto
import com.zenderex.app.data.network.dto.TaxonomyCountryDto
import com.zenderex.app.data.network.dto.TaxonomyPlaceDto
import com.zenderex.app.data.network.next.profileservice.response.CountryLookupDTO
import com.zenderex.app.data.network.next.profileservice.response.EducationLevelDTO
import com.zenderex.app.data.network.next.profileservice.response.VisibilityStatusDTO
import com.zenderex.app.data.network.next.profileservice.response.toDomain
import com.zenderex.app.profile.domain.model.CitySuggestion
import com.zenderex.app.taxonomies.EducationLevel
import com.zenderex.app.taxonomies.GeocodedLocation
import com.zenderex.app.taxonomies.Place
import com.zenderex.app.taxonomies.ProfileVisibilityStatus
import country.Country
import location.PostalCode

/**
 * The taxonomy service's items as the app's taxonomy models.
 */
object ApplyOptionsMapper {

    /**
     * Keeps code and label as sent, unlike mapToEducation, which fills them from the level's id
     * and name.
     */
    fun toEducationLevel(dto: EducationLevelDTO): EducationLevel =
        EducationLevel(id = dto.id, code = dto.code, name = dto.name, label = dto.label)

    /**
     * The postal code with its city (in its first region) and its first region.
     */
    fun toPostalCode(dto: PostalCodeDto): PostalCode {
        // Mapped once so the postal code and its city hold the same region; region2 reaches only
        // the city.
        val region = dto.region1?.toDomain()
        // Without a city, the postal code still keeps its region.
        return PostalCode(
            code = dto.postcode,
            city = dto.city?.let { CitySuggestion(it.id, it.name, region, dto.region2?.toDomain()) },
            region = region,
        )
    }

    /**
     * The service's visibilityStatusId becomes the status id.
     */
    fun toProfileVisibilityStatus(dto: VisibilityStatusDTO): ProfileVisibilityStatus =
        ProfileVisibilityStatus(id = dto.visibilityStatusId, name = dto.name)

    /**
     * City, region and postal code may be absent; country and position are read directly.
     */
    fun toGeocodedLocation(dto: GeocodedLocationDto): GeocodedLocation =
        GeocodedLocation(
            countryCode = dto.country.countryCode,
            countryName = dto.country.name,
            cityId = dto.city?.id,
            cityName = dto.city?.name,
            regionId = dto.region1?.id,
            regionName = dto.region1?.name,
            postalCode = dto.postalCode,
            latitude = dto.position.latitude,
            longitude = dto.position.longitude,
        )

    /**
     * The place's text becomes its name.
     */
    fun toPlace(dto: TaxonomyPlaceDto): Place = Place(id = dto.id, name = dto.text)

    /**
     * A country found by a search.
     */
    fun toCountry(dto: CountryLookupDTO): Country = Country(code = dto.countryCode, name = dto.name)

    /**
     * A country of the full list.
     */
    fun toCountryItem(dto: TaxonomyCountryDto): Country = Country(code = dto.countryCode, name = dto.name)
}
