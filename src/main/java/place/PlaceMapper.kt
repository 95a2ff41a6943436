package place

import com.alsatro.utils.util.location.City
import com.zenderex.app.taxonomies.GeocodedLocation

/**
 * Turns a place found at a position into the [City] that the search screens show and search by.
 */
object PlaceMapper {

    fun toCity(location: GeocodedLocation): City = City(
        name = location.cityName,
        region = location.regionName,
        country = location.countryName,
        countryCode = location.countryCode,
        postalCode = location.postalCode,
        latitude = location.latitude,
        longitude = location.longitude,
    )
}
