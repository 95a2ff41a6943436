package language

import com.alsatro.utils.language.LanguageTag
import java.util.Locale

/**
 * Turns the app language into the forms that services ask for.
 */
object LanguageCodeMapper {

    /**
     * The IETF BCP 47 tag of [locale], e.g. "en-US".
     */
    fun toLanguageTag(locale: Locale): LanguageTag = LanguageTag(locale.toLanguageTag())
}
