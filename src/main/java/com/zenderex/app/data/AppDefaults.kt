package com.zenderex.app.data

import java.util.Locale

/**
 * Country facts the app takes from the platform's locale data.
 */
class AppDefaults {

    /**
     * The name of the country [countryCode] (e.g. "DE") in the default language; the code itself
     * when the locale data has no name for it.
     */
    fun getCountryName(countryCode: String): String =
        Locale("", countryCode).displayCountry.ifEmpty { countryCode }

    /**
     * The language spoken in [countryCode] according to the locale data (e.g. "de" for "DE"); null
     * when none is known.
     */
    fun getLanguageForCountry(countryCode: String): String? =
        Locale.getAvailableLocales()
            .firstOrNull { it.country.equals(countryCode, ignoreCase = true) && it.language.isNotEmpty() }
            ?.language

    /**
     * The ISO 3166 codes of all countries, sorted by their names.
     */
    fun getCountriesList(): List<String> =
        Locale.getISOCountries().sortedBy { getCountryName(it) }
}
