package dates

import clock.TimeProvider
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Tells the notifications list's new items from the earlier ones: a notification is recent when
 * it was sent within the last [RECENT_PERIOD_MS] (a day), older otherwise.
 */
class TimeInteractor(
    private val timeProvider: TimeProvider,
) {

    fun isRecent(date: Date): Boolean = timeProvider.now().time - date.time < RECENT_PERIOD_MS

    fun isOlder(date: Date): Boolean = !isRecent(date)

    private companion object {
        val RECENT_PERIOD_MS = TimeUnit.DAYS.toMillis(1)
    }
}
