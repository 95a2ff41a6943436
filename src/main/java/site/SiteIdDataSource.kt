package site

import language.AppLanguageDataSource
import java.util.Locale

/**
 * The job site the app works for: the one of the country of the app's language ("US", "DE",
 * ...), which the services store with saves, applications and email changes.
 */
class SiteIdDataSource(
    private val appLanguageDataSource: AppLanguageDataSource,
) {

    /**
     * The site of the app language's country; a language without a country falls back to the
     * site of the device's default locale.
     */
    fun siteId(): String {
        val country = appLanguageDataSource.getAppLanguage().country
            .ifEmpty { Locale.getDefault().country }
        return country.uppercase(Locale.ROOT)
    }
}
