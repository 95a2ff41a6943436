package com.alsatro.utils.util.location

/**
 * Special exception type that gets thrown when checking location settings
 * is unsuccessful.
 *
 * @param originalException Exception that is an original marker off the issue
 * we had.
 */
class LocationSettingsException(val originalException: Exception) : Exception()
