package datetime

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import time.TimeProvider

/**
 * Where a moment (milliseconds since the epoch) lies from now, in the device's time zone, and how
 * it reads in a given pattern.
 */
class DateTimeHelper(
    private val timeProvider: TimeProvider,
) {

    fun isToday(timestamp: Long): Boolean = isSameDay(timestamp, daysAgo = 0)

    fun isYesterday(timestamp: Long): Boolean = isSameDay(timestamp, daysAgo = 1)

    /** Whether [timestamp] is at most [days] days before now (or after it). */
    fun isWithinDays(timestamp: Long, days: Long): Boolean =
        timeProvider.now() - timestamp <= TimeUnit.DAYS.toMillis(days)

    /** Whether [timestamp] is more than [days] days before now. */
    fun isBeyondDays(timestamp: Long, days: Long): Boolean =
        timeProvider.now() - timestamp > TimeUnit.DAYS.toMillis(days)

    /** [timestamp] in [pattern] (SimpleDateFormat), in the device's language. */
    fun format(timestamp: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timestamp))

    private fun isSameDay(timestamp: Long, daysAgo: Int): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = timeProvider.now() }
        day.add(Calendar.DAY_OF_YEAR, -daysAgo)
        val other = Calendar.getInstance().apply { timeInMillis = timestamp }
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
    }
}
