package common

import java.text.DateFormatSymbols
import java.util.Locale

/**
 * Month names as the date fields of the profile forms list them, in the device's language.
 */
class TimeStringFormatter {

    /**
     * The twelve month names, January first, for the current default locale.
     */
    fun months(): List<String> =
        DateFormatSymbols.getInstance(Locale.getDefault()).months.filter { it.isNotEmpty() }
}
