package com.alsatro.utils.util.location

import android.content.Context
import android.location.Address
import android.location.Geocoder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.alsatro.utils.util.location.Coordinates as AdPlacement
import com.alsatro.utils.util.location.LocationResult.Failure as Demographics
import com.alsatro.utils.util.location.LocationResult.PermissionDenied as LocationError
import com.alsatro.utils.util.location.LocationResult.ServicesDisabled as GeocodingError
import result.Result

/**
 * Source that gets user's current city location using geo coordinates.
 *
 * @param context Used to create Geocoder client.
 * @param locationSource Used to fetch current coordinates of the user.
 * @param backgroundDispatcher Dispatcher used to run the geocoding call.
 */
class CitySource(
    private val context: Context,
    private val locationSource: LocationSource,
    private val backgroundDispatcher: CoroutineDispatcher
) {

    /**
     * Tries to get the city location from the first address line that
     * geocoder returns.
     */
    private fun buildCityFromAddressLines(address: Address): String {
        // Splits the first address line on commas. For example, "1 Main St, Springfield, IL 62701,
        // USA" gives four parts.
        val addressLines = address.getAddressLine(0).split(",")

        // Clamped to 0 so that a line with fewer parts than expected still gives a valid index.
        // For example, a one-part US line would give -2.
        return addressLines[pickCityName(addressLines, address.countryCode).coerceAtLeast(0)]
            .trim().stripPostalCode(address.postalCode)
    }

    /**
     * Picks the index of the city name within the address line components.
     *
     * For US and Canada the city is taken as the third component from the end,
     * for every other country as the second component from the end.
     */
    private fun pickCityName(addressLines: List<String>, countryCode: String): Int {
        // The index is counted from the end. In the four-part US example, 4 - 3 = 1 picks
        // "Springfield". A three-part line such as "Rue X, 75001 Paris, France" gives 3 - 2 = 1.
        return when (countryCode) {
            "CA", "US" -> {
                addressLines.size - 3
            }
            else -> {
                addressLines.size - 2
            }
        }
    }

    /**
     * Strips the postal code from the start and the end of [this] string. Do
     * this only if you are given postal code. If postal code is null or blank,
     * just returns [this].
     *
     * @param postalCode Used to strip it from [this] string.
     */
    private fun String.stripPostalCode(postalCode: String?): String {
        return if (postalCode.isNullOrBlank()) {
            this
        } else {
            // Only a leading or trailing postal code is removed. For example, "75001 Paris" with
            // postal code "75001" becomes "Paris".
            this.removePrefix(postalCode).removeSuffix(postalCode).trim()
        }
    }

    /**
     * Geocodes the given location to convert latitude and longitude coordinates
     * into geo information about the city we are in.
     *
     * @return Returns [Result] with the [City] if the location was successfully
     * geocoded. Otherwise returns failure.
     */
    private fun geocodeLocation(geoPoint: AdPlacement): Result<City, LocationResult> {
        // This is a blocking call. It is reached only through getCityForLocation, which runs it on
        // backgroundDispatcher.
        val geocoder = Geocoder(context)
        // Asks for at most one result. A null list is handled the same as no match.
        val addresses = geocoder.getFromLocation(
            geoPoint.latitude,
            geoPoint.longitude,
            1
        ) ?: emptyList()

        if (addresses.isEmpty()) {
            return Result.Failure(GeocodingError)
        }

        val address = addresses.first()
        // The locality is preferred. Parsing the address line is only the fallback when the
        // locality is null.
        return Result.Success(
            City(

                // name of the city
                name = address.locality ?: buildCityFromAddressLines(address),

                // region
                region = address.adminArea,

                // country
                country = address.countryName,

                // country code
                countryCode = address.countryCode,

                // postal code
                postalCode = address.postalCode,

                // latitude
                latitude = geoPoint.latitude,

                // longitude
                longitude = geoPoint.longitude
            )
        )
    }

    /**
     * Obtains the [City] object from geo-coordinates of the current location.
     * Geo-coords come from [LocationSource.getCurrentLocation].
     *
     * @return Returns [Result] containing the city we are in if fetching the
     * geo-location data was successful.
     */
    suspend fun getCityForCurrentLocation(): Result<City, LocationResult> {
        return try {
            // getCityForLocation turns its own failures into GeocodingError, so the catches here
            // handle errors from getCurrentLocation.
            val currentLocation = locationSource.getCurrentLocation()
            getCityForLocation(currentLocation)
        } catch (e: LocationSettingsException) {
            // A settings failure keeps the wrapped exception in Demographics. Any other error
            // becomes LocationError.
            Result.Failure(Demographics(e.originalException))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Failure(LocationError)
        }
    }

    /**
     * Converts provided latitude and longitude values into city location.
     *
     * @param latitudeLongitude Geo-point used to find the city location name.
     *
     * @return Result of geocoding the city location.
     */
    suspend fun getCityForLocation(latitudeLongitude: AdPlacement): Result<City, LocationResult> =
        try {
            // Any exception thrown while geocoding, including geocoder errors, is reported as
            // GeocodingError, except cancellation, which is passed on to the caller.
            withContext(backgroundDispatcher) {
                geocodeLocation(latitudeLongitude)
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Result.Failure(GeocodingError)
        }

    companion object
}
