package time

import java.util.Calendar

/**
 * The clock the app reads the current time from.
 */
object TimeProvider {

    /** Now, in milliseconds since the epoch. */
    fun now(): Long = System.currentTimeMillis()

    /** Now, in milliseconds since the epoch. */
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** Now, in whole seconds since the epoch. */
    fun currentTime(): Long = System.currentTimeMillis() / 1000

    /** The current year in the device's time zone. */
    fun currentYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /** The current month in the device's time zone, 1 for January. */
    fun currentMonth(): Int = Calendar.getInstance().get(Calendar.MONTH) + 1
}
