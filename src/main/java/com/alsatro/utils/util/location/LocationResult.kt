package com.alsatro.utils.util.location

/**
 * Why the city of the current location could not be had.
 */
sealed class LocationResult {

    /**
     * The current location could not be read (for example the location permission is missing).
     */
    object PermissionDenied : LocationResult()

    /**
     * A location was read, but the geocoding service could not turn it into a city.
     */
    object ServicesDisabled : LocationResult()

    /**
     * Checking the location settings failed; [value] is the failure, which may be resolvable
     * (a settings dialog can be shown for it).
     */
    data class Failure(val value: Exception) : LocationResult()
}
