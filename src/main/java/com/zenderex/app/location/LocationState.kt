package com.zenderex.app.location

/**
 * What became of a request for the device's location, as the screens that ask for it handle it.
 */
sealed interface LocationState

/**
 * The device's location could not be had. [message] is the cause: the screens hand it on, and
 * one that the system can resolve (location settings switched off) lets them offer the fix.
 */
sealed class LocationError(val message: Throwable) : LocationState

/**
 * No location: the position could not be read or no place lies at it ([reason] says which).
 */
class LocationUnavailableError(reason: String) : LocationError(IllegalStateException(reason))

/**
 * The location settings stand in the way; [resolution] is the exception that the system can
 * resolve by asking the user to change them.
 */
class ResolvableLocationError(val resolution: Exception) : LocationError(resolution)

/**
 * Location services are switched off and the system offers no settings change to resolve it.
 */
class LocationServicesDisabledError : LocationError(IllegalStateException("Location services are disabled"))

/**
 * Location services are switched off on the device.
 */
data object LocationDisabled : LocationState

/**
 * The user did not allow the app to read the location.
 */
data object LocationPermissionDenied : LocationState
