package common

import java.text.DateFormatSymbols
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.FormatStyle
import java.util.Locale
import logging.Logger

/**
 * Month names as the date fields of the profile forms list them, in the device's language.
 */
class TimeStringFormatter {

    /**
     * The twelve month names, January first, for the current default locale.
     */
    fun months(): List<String> =
        DateFormatSymbols.getInstance(Locale.getDefault()).months.filter { it.isNotEmpty() }

    /**
     * A date of the job services (ISO-8601 with offset, e.g. a posting or application date) as a
     * medium date in the device's language and time zone. A blank date gives ""; a date that
     * can't be read is reported with [context] (e.g. the job's id) and given back as it came.
     */
    fun format(date: String, context: String): String {
        if (date.isBlank()) return ""
        return try {
            OffsetDateTime.parse(date)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault()))
        } catch (e: DateTimeParseException) {
            Logger.report(e, "Unreadable date '$date'. $context")
            date
        }
    }
}
