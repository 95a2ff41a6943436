package com.zenderex.app.location

import arrow.core.Either
import com.alsatro.utils.util.location.City
import com.zenderex.app.domain.location.Location2
import com.zenderex.app.taxonomies.GeocodedLocation

/**
 * Locations of the user: the device's position as a place, whether the device's country is
 * served, and whether an address holds every part the job platform needs.
 * (Members as [LocationInteractorImpl] overrides them.)
 */
interface LocationInteractor {
    /**
     * Whether the device's country is one the app serves.
     */
    fun isCountrySupported(): Boolean

    /**
     * The place at the device's current position, or why it could not be had.
     */
    suspend fun getCurrentLocation(): Either<LocationError, GeocodedLocation>

    /**
     * Whether [address] has a city, a region, a street and a postal code, and a country where
     * the region's country asks for one.
     */
    suspend fun isValidAddress(address: Location2?): Boolean

    /**
     * Whether [city] has a name, a region and a postal code, and a country where the region's
     * country asks for one.
     */
    suspend fun isValidCity(city: City?): Boolean
}
