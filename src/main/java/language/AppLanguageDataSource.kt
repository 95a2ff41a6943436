package language

import android.content.Context
import android.icu.util.ULocale
import com.alsatro.utils.language.LanguageTag
import java.util.Locale

/**
 * The language the app shows its content in: the locale of the app's current configuration
 * (which follows the device language, or the language picked for the app).
 *
 * The language of a country is its most likely one in the platform's locale data (ICU), e.g. "de"
 * for "DE" and "en" for "CA", provided the platform has a locale for that language in that country.
 */
class AppLanguageDataSource(private val context: Context) {

    /**
     * The app's current locale.
     */
    fun getAppLanguage(): Locale {
        val locales = context.resources.configuration.locales
        return if (locales.isEmpty) Locale.getDefault() else locales[0]
    }

    /**
     * The country of the app's locale, e.g. "US"; empty when the locale names no country.
     */
    fun getCurrentCountryCode(): String = getAppLanguage().country

    /**
     * The language of the app's locale, e.g. "en".
     */
    fun getCurrentLanguageCode(): String = getAppLanguage().language

    /**
     * Whether the locale data names a language for [countryCode] (an ISO 3166 code such as "DE").
     */
    fun hasLanguageForCountry(countryCode: String): Boolean = localeForCountry(countryCode) != null

    /**
     * The language of [countryCode], e.g. "de" for "DE"; null when none is known.
     */
    fun getLanguageCodeForCountry(countryCode: String): String? = localeForCountry(countryCode)?.language

    /**
     * The language tag of [countryCode]'s language in that country, e.g. "de-DE" for "DE"; null
     * when none is known.
     */
    fun getLanguageTagForCountry(countryCode: String): LanguageTag? =
        localeForCountry(countryCode)?.let { LanguageTag(it.toLanguageTag()) }

    private fun localeForCountry(countryCode: String): Locale? {
        if (countryCode.isBlank()) return null
        val region = countryCode.uppercase(Locale.ROOT)
        // "und" (undetermined language) in the given region: ICU fills in the likely language.
        val likely = ULocale.addLikelySubtags(ULocale(UNDETERMINED, region))
        val language = likely.language
        if (language.isEmpty() || language == UNDETERMINED || likely.country != region) return null
        // Unknown regions get the default language from ICU: keep only pairs the locale data has.
        return Locale.getAvailableLocales()
            .firstOrNull { it.language == language && it.country == region }
            ?.let { Locale(it.language, it.country) }
    }

    private companion object {
        const val UNDETERMINED = "und"
    }
}
