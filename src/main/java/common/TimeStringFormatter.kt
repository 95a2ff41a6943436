package common

import java.text.DateFormatSymbols
import java.time.Month
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.FormatStyle
import java.time.format.TextStyle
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
     * "Mar 2020" for a month and year, the year alone when the month is missing.
     */
    fun formatDate(year: Int, month: Month?): String =
        month?.let { "${it.getDisplayName(TextStyle.SHORT, Locale.getDefault())} $year" } ?: year.toString()

    /**
     * The two ends joined by a dash; a missing end is left out.
     */
    fun formatRange(start: String?, end: String?): String =
        listOfNotNull(start, end).joinToString(" - ")

    /**
     * The time from the start to the end in years and months ("2 yrs 3 mos"); without an end year
     * it runs to the current month, a missing month counts as January, and without a start year
     * there is no duration (an empty text).
     */
    fun formatDuration(startYear: Int?, startMonth: Month?, endYear: Int?, endMonth: Month?): String {
        if (startYear == null) return ""
        val start = YearMonth.of(startYear, startMonth ?: Month.JANUARY)
        val end = endYear?.let { YearMonth.of(it, endMonth ?: Month.JANUARY) } ?: YearMonth.now()
        val months = (end.year * 12 + end.monthValue) - (start.year * 12 + start.monthValue)
        if (months < 0) return ""
        val years = months / 12
        val rest = months % 12
        return listOfNotNull(
            years.takeIf { it > 0 }?.let { if (it == 1) "1 yr" else "$it yrs" },
            rest.takeIf { it > 0 || years == 0 }?.let { if (it == 1) "1 mo" else "$it mos" },
        ).joinToString(" ")
    }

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
