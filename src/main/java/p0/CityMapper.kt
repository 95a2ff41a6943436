/*
 * Builds a City from a place's details, taking region, country and postal code from the first
 * address component tagged with the matching type, and the coordinates from the place's geometry;
 * any piece that is missing stays null.
 */
package p0

import com.alsatro.utils.util.location.City
import com.alsatro.utils.util.places.api.AddressComponent
import com.alsatro.utils.util.places.api.PlaceDetails

/**
 * Maps the details of a place to a [City].
 */
object CityMapper {

    private const val REGION = "administrative_area_level_1"
    private const val COUNTRY = "country"
    private const val POSTAL_CODE = "postal_code"
    private const val LOCALITY = "locality"

    fun toCity(details: PlaceDetails): City {
        val components = details.addressComponents
        // The country component is looked up once because it gives both the long name and the
        // short name, which becomes the country code.
        val country = components.ofType(COUNTRY)
        val location = details.geometry?.location
        return City(
            name = details.name ?: components.ofType(LOCALITY)?.longName,
            region = components.ofType(REGION)?.longName,
            country = country?.longName,
            countryCode = country?.shortName,
            postalCode = components.ofType(POSTAL_CODE)?.longName,
            latitude = location?.lat,
            longitude = location?.lng,
        )
    }

    private fun List<AddressComponent>.ofType(type: String): AddressComponent? =
        firstOrNull { type in it.types }
}
