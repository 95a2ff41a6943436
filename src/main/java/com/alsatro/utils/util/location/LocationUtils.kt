package com.alsatro.utils.util.location

import java.util.Locale

object LocationUtils {

    /**
     * The country of the device's locale, e.g. "US"; empty when the locale names none.
     */
    fun getCountryCode(): String = Locale.getDefault().country
}
