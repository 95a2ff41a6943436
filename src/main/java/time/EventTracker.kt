package time

/**
 * The clock that time-stamped events (rate-app prompts, tracking requests) read. Open, so a test
 * can hand in a clock that it sets itself.
 */
open class EventTracker {

    /**
     * Milliseconds since the epoch, from the system clock.
     */
    open fun currentTimeMillis(): Long = System.currentTimeMillis()

    /**
     * The current time as a tracking timestamp: milliseconds since the epoch.
     */
    open fun currentTime(): Long = currentTimeMillis()
}
