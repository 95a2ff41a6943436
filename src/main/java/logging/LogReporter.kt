package logging

/**
 * Receives every log written through [Logger] after [Logger.initialize] was given it, for example
 * to send errors to a crash reporting service.
 */
interface LogReporter {

    /**
     * @param priority an android.util.Log priority (Log.DEBUG ... Log.ERROR)
     * @param tag the simple name of the class that logged
     * @param message the message, if one was given
     * @param throwable the error, if one was given
     * @param attributes extra data given with the log (empty when none)
     */
    fun report(
        priority: Int,
        tag: String,
        message: String?,
        throwable: Throwable?,
        attributes: Map<String, Any?>,
    )
}
