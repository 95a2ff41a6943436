package com.alsatro.utils.util.location

/**
 * The countries whose job markets the app serves (ISO 3166 alpha-2 codes).
 */
object SupportedCountries {

    private val CODES = setOf("US", "CA", "GB")

    fun codes(): Set<String> = CODES
}
