package language

import encoding.ParamEncoder

/**
 * [countryCode] in the form the taxonomy services take it: trimmed, upper case.
 */
fun normalizeCountryCode(countryCode: String): String = ParamEncoder.encode(countryCode).countryCode
