package clock

import java.util.Date

/**
 * The current time, for the notifications list (a notification without a readable date counts as
 * sent now).
 */
class TimeProvider {
    fun now(): Date = Date()
}
