package com.zenderex.app.search.location

import country.Country
import encoding.ParamEncoder

/**
 * The country the picker looks places up in: one [Found] among the known countries, or the
 * device's country code as a [Fallback] when none matched (or the countries could not be had).
 */
sealed class LocationResult {

    abstract val countryCode: String

    /** The country as the place look-up takes it. */
    val code: ParamEncoder
        get() = ParamEncoder(countryCode)

    data class Found(val country: Country) : LocationResult() {
        override val countryCode: String
            get() = country.code
    }

    data class Fallback(override val countryCode: String) : LocationResult()
}
