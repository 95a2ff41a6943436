package logging

import android.util.Log
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's logger. Every call goes to the Timber trees given to [initialize] and to the
 * [LogReporter]s given with them; until [initialize] runs, calls are written to android.util.Log
 * directly, so nothing logged during start-up is lost.
 *
 * The many names below are the ones the app calls. They differ only in priority:
 * - debug: [d], [debug]
 * - info: [i], [info], [log], [logInfo]
 * - warning: [w], [warn], [warning], [logWarning]
 * - error: everything else ([e], [error], [logError], [logException], [report], ...).
 *
 * [instance], [ErrorReporter] and [errorReporter] are this same logger, and the names
 * [logging.ErrorReporter], [logging.AppLogger] and [logging.ErrorLogger] stand for it too.
 */
object Logger {

    private const val DEFAULT_TAG = "Logger"

    private val reporters = CopyOnWriteArrayList<LogReporter>()

    @Volatile
    private var initialized = false

    @JvmField
    val instance: Logger = this

    @Suppress("PropertyName")
    @JvmField
    val ErrorReporter: Logger = this

    @JvmField
    val errorReporter: Logger = this

    /**
     * Plants [trees] in Timber (replacing any planted before) and sends every later log to
     * [reporters] as well.
     */
    fun initialize(trees: List<Timber.Tree>, reporters: List<LogReporter> = emptyList()) {
        Timber.uprootAll()
        Timber.plant(*trees.toTypedArray())
        this.reporters.clear()
        this.reporters.addAll(reporters)
        initialized = true
    }

    // Debug

    fun d(message: String) = write(Log.DEBUG, message, null)

    fun debug(message: String) = write(Log.DEBUG, message, null)

    // Info

    fun i(message: String, exception: Throwable? = null) = write(Log.INFO, message, exception)

    fun info(message: String) = write(Log.INFO, message, null)

    fun log(message: String?, throwable: Throwable? = null) = write(Log.INFO, message, throwable)

    fun log(throwable: Throwable) = write(Log.INFO, null, throwable)

    fun logInfo(message: String, throwable: Throwable? = null) = write(Log.INFO, message, throwable)

    // Warning

    fun w(message: String, throwable: Throwable? = null) = write(Log.WARN, message, throwable)

    fun warn(message: String, throwable: Throwable? = null) = write(Log.WARN, message, throwable)

    fun warn(throwable: Throwable, message: String) = write(Log.WARN, message, throwable)

    fun warning(message: String?) = write(Log.WARN, message, null)

    fun logWarning(throwable: Throwable) = write(Log.WARN, null, throwable)

    // Error

    fun e(message: String, t: Throwable? = null) = write(Log.ERROR, message, t)

    fun e(t: Throwable) = write(Log.ERROR, null, t)

    fun e(t: Throwable, message: String) = write(Log.ERROR, message, t)

    fun error(message: String, throwable: Throwable? = null) = write(Log.ERROR, message, throwable)

    fun error(throwable: Throwable) = write(Log.ERROR, null, throwable)

    fun error(throwable: Throwable, message: String) = write(Log.ERROR, message, throwable)

    fun errorWithAttributes(message: String, throwable: Throwable?, attributes: Map<String, Any?>) =
        write(Log.ERROR, message, throwable, attributes)

    fun logError(
        message: String,
        throwable: Throwable? = null,
        data: Map<String, Any?> = emptyMap(),
    ) = write(Log.ERROR, message, throwable, data)

    fun logError(message: String, exception: Exception) = write(Log.ERROR, message, exception)

    fun logError(throwable: Throwable) = write(Log.ERROR, null, throwable)

    fun logError(throwable: Throwable, message: String) = write(Log.ERROR, message, throwable)

    fun logErrorWithData(message: String, throwable: Throwable?, data: Map<String, Any?>) =
        write(Log.ERROR, message, throwable, data)

    fun logException(throwable: Throwable) = write(Log.ERROR, null, throwable)

    fun logException(throwable: Throwable, message: String) = write(Log.ERROR, message, throwable)

    fun logException(message: String, throwable: Throwable) = write(Log.ERROR, message, throwable)

    fun logExceptionWithMessage(throwable: Throwable, message: String) =
        write(Log.ERROR, message, throwable)

    /**
     * A call made without a sign-in token: logged with the token error as its cause.
     */
    fun logEmptyToken(error: Throwable) = write(Log.ERROR, "No token for the request", error)

    fun exception(throwable: Throwable) = write(Log.ERROR, null, throwable)

    fun exception(throwable: Throwable, message: String) = write(Log.ERROR, message, throwable)

    fun failure(throwable: Throwable) = write(Log.ERROR, null, throwable)

    fun recordException(throwable: Throwable, message: String) = write(Log.ERROR, message, throwable)

    fun report(message: String, throwable: Throwable? = null) = write(Log.ERROR, message, throwable)

    fun report(throwable: Throwable) = write(Log.ERROR, null, throwable)

    fun report(throwable: Throwable, message: String) = write(Log.ERROR, message, throwable)

    fun reportError(message: String, throwable: Throwable) = write(Log.ERROR, message, throwable)

    fun reportException(throwable: Throwable) = write(Log.ERROR, null, throwable)

    fun reportException(throwable: Throwable, message: String) = write(Log.ERROR, message, throwable)

    fun reportMessage(message: String) = write(Log.ERROR, message, null)

    /** The short names that AppUserInteractor calls on [ErrorReporter]. */
    fun g(throwable: Throwable) = write(Log.ERROR, null, throwable)

    fun h(throwable: Throwable, message: String) = write(Log.ERROR, message, throwable)

    fun k(throwable: Throwable) = write(Log.ERROR, null, throwable)

    private fun write(
        priority: Int,
        message: String?,
        throwable: Throwable?,
        attributes: Map<String, Any?> = emptyMap(),
    ) {
        val tag = callerTag()
        val text = if (attributes.isEmpty()) message else "${message.orEmpty()} $attributes".trim()
        if (initialized) {
            // Timber formats a message only when arguments are passed, so '%' in it is safe.
            Timber.tag(tag).log(priority, throwable, text)
        } else {
            val body = listOfNotNull(text, throwable?.let(Log::getStackTraceString))
                .joinToString("\n")
            Log.println(priority, tag, body)
        }
        reporters.forEach { it.report(priority, tag, message, throwable, attributes) }
    }

    /**
     * The simple name of the class that called the logger, like Timber's DebugTree gives.
     */
    private fun callerTag(): String {
        val loggerClass = Logger::class.java.name
        return Throwable().stackTrace
            .firstOrNull { it.className != loggerClass && !it.className.startsWith("$loggerClass$") }
            ?.className
            ?.substringAfterLast('.')
            ?.substringBefore('$')
            ?.takeIf { it.isNotEmpty() }
            ?: DEFAULT_TAG
    }
}
