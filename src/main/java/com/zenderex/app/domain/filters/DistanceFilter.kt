package com.zenderex.app.domain.filters

import java.io.Serializable

data class DistanceFilter(
    val isRemote: Boolean = false,
    val radius: Int = defaultRadius,
    val distanceUnit: DistanceUnit = DistanceUnit.MILES
) : Serializable {

    companion object {

        // A radius of 0 falls back to the default radius.
        fun create(isRemote: Boolean, radius: Int): DistanceFilter =
            if (radius == 0) {
                // Both branches leave distanceUnit at its MILES default, whatever the country.
                DistanceFilter(isRemote, defaultRadius)
            } else {
                DistanceFilter(isRemote, radius)
            }

        /**
         * Equals 20, the same value DistanceFilterValues.fromDistance falls back to.
         */
        val defaultRadius = DistanceFilterValues.TWENTY.distance

        // Miles for the US and GB country codes, kilometers everywhere else.
        fun String.unitForCountry(): DistanceUnit {
            // Upper-casing lets "us" and "gb" match too.
            val uppercase = uppercase()
            return if (uppercase == "US" || uppercase == "GB") {
                DistanceUnit.MILES
            } else {
                DistanceUnit.KILOMETERS
            }
        }

    }

}
