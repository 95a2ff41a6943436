package encoding

import java.util.Locale

/**
 * A country code ("US", "DE") as the profile and taxonomy services take it.
 */
@JvmInline
value class ParamEncoder(val countryCode: String) {

    /**
     * The code as it is shown to the user.
     */
    fun toDisplayString(): String = countryCode

    companion object {

        /**
         * The code of [countryCode] in the services' form: trimmed, upper case.
         */
        fun encode(countryCode: String): ParamEncoder = ParamEncoder(countryCode.trim().uppercase(Locale.ROOT))
    }
}
