package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads the service's timestamps: ISO-8601 instants ("2024-05-01T10:00:00Z", with or without
 * fraction), or a local date-time/date without zone, taken as UTC.
 */
class TimeConverter {

    fun toDate(date: String?): Date? {
        if (date.isNullOrBlank()) return null
        try {
            return Date.from(Instant.parse(date))
        } catch (e: DateTimeParseException) {
            // Not an instant with zone; the local forms below are tried next.
        }
        for (pattern in LOCAL_PATTERNS) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                    isLenient = false
                }
                return format.parse(date)
            } catch (e: ParseException) {
                // Try the next pattern.
            }
        }
        return null
    }

    private companion object {
        val LOCAL_PATTERNS = listOf("yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
    }
}
