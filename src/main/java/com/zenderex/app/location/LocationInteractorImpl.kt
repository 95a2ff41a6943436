/*
 * Answers location questions: whether the device country is supported, where the device is now,
 * and whether an address or city has all the parts it needs. getCurrentLocation reads coordinates
 * from locationSource, reverse-geocodes them through taxonomiesInteractor and keeps the first
 * match, turning non-fatal failures into a LocationError on the Left side of an Either. Both
 * validity checks feed isValidAddressParts, which asks taxonomiesInteractor whether the country
 * needs a region before checking that each part is filled in.
 */
package com.zenderex.app.location

import com.alsatro.utils.util.location.City
import com.alsatro.utils.util.location.LocationSettingsException
import com.alsatro.utils.util.location.LocationSource
import com.alsatro.utils.util.location.SupportedCountries
import com.zenderex.app.domain.location.Location2
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import device.DeviceInfoSource
import encoding.ParamEncoder
import com.zenderex.app.taxonomies.GeocodedLocation as GeoLocation
import logging.Logger
import arrow.core.Either as ApplyOutcome
import arrow.core.Either.Left as ApplyOutcomeError
import arrow.core.Either.Right as ApplyOutcomeSuccess
import arrow.core.nonFatalOrThrow
import com.zenderex.app.location.LocationUnavailableError as AdPlacement
import com.zenderex.app.location.LocationUnavailableError as DemographicsPagerAdapter
import com.zenderex.app.location.ResolvableLocationError as AnalyticsEventBus

class LocationInteractorImpl(
    private val deviceInfoSource: DeviceInfoSource,
    private val taxonomiesInteractor: TaxonomiesInteractor,
    private val locationSource: LocationSource
) : LocationInteractor {
    override fun isCountrySupported(): Boolean {
        val country = deviceInfoSource.getCountryCode()
        return SupportedCountries.codes().contains(country)
    }

    override suspend fun getCurrentLocation(): ApplyOutcome<LocationError, GeoLocation> {
        val sourceLocation = runCatching { locationSource.getCurrentLocation() }
            .onFailure {
                // This non-local return inside the inline onFailure leaves getCurrentLocation
                // early, and nonFatalOrThrow rethrows fatal errors, so getOrThrow below only sees
                // a success.
                return ApplyOutcomeError(raisedError(it.nonFatalOrThrow()))
            }
            .getOrThrow()
        val locationOutcome = taxonomiesInteractor.geocodeReverse(sourceLocation.latitude, sourceLocation.longitude)

        return when (locationOutcome) {
            is ApplyOutcomeSuccess -> {
                // Only the first geocoded match is used; an empty list becomes AdPlacement, which
                // is LocationUnavailableError under another import name.
                val location = locationOutcome.value.firstOrNull()
                if (location == null) {
                    ApplyOutcomeError(AdPlacement("No location found"))
                } else {
                    ApplyOutcomeSuccess(location)
                }
            }
            is ApplyOutcomeError -> ApplyOutcomeError(DemographicsPagerAdapter(locationOutcome.value))
        }
    }

    /**
     * A null address passes only nulls on, so it fails on the null country id; city, street and
     * postal code are always checked, region only when required.
     */
    override suspend fun isValidAddress(address: Location2?) = isValidAddressParts(
        address?.countryId,
        address?.region,
        address?.city,
        address?.street,
        address?.postalCode
    )

    /**
     * For a city, the name and postal code are the checked parts.
     */
    override suspend fun isValidCity(city: City?) = isValidAddressParts(
        city?.countryCode,
        city?.region,
        city?.name,
        city?.postalCode
    )

    /**
     * LocationSettingsException keeps its originalException inside AnalyticsEventBus, the
     * ResolvableLocationError alias; SecurityException and every other error become AdPlacement
     * with the message or fallback text.
     */
    @Suppress("ThrowableNotThrown")
    private fun raisedError(it: Throwable) = when (it) {
        is SecurityException -> AdPlacement(it.message ?: "Security Exception")
        is LocationSettingsException -> AnalyticsEventBus(it.originalException)
        else -> AdPlacement(it.message ?: "Unknown error")
    }

    /**
     * A null country id fails at once, before any lookup, because the country id is needed to
     * query the lookup.
     */
    private suspend fun isValidAddressParts(countryId: String?, region: String?, vararg parts: String?): Boolean {
        if (countryId == null) return false
        // The lookup uses the countryCode that ParamEncoder derives from the id, and an Error
        // result is only logged here before the fallback below.
        val regionOutcome = taxonomiesInteractor.isRegionRequired(ParamEncoder.encode(countryId).countryCode)
        when (regionOutcome) {
            is ApplyOutcomeError -> Logger.ErrorReporter.error("Checking valid address error: ${regionOutcome.value}")
            is ApplyOutcomeSuccess -> Unit
        }
        // A failed lookup counts as the region being required
        val needsRegion = when (regionOutcome) {
            is ApplyOutcomeSuccess -> regionOutcome.value
            is ApplyOutcomeError -> true
        }
        val parts = parts.toList()
        // For a city with name "Paris", postal code "75001" and null region, a required region
        // gives [Paris, 75001, null] and false, otherwise true.
        val fullAddress = if (needsRegion) parts + region else parts
        // Every checked part must be non-null and non-blank, so a blank street fails an address
        // even when the region is not needed.
        return fullAddress.all { !it.isNullOrBlank() }
    }
}
