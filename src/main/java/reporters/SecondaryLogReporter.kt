package reporters

import android.util.Log
import io.embrace.android.embracesdk.Embrace
import io.embrace.android.embracesdk.Severity
import io.embrace.android.embracesdk.logMessage
import logging.LogReporter

/**
 * Release builds: warnings and errors logged without an exception are recorded on the monitoring
 * session as messages, with the log's tag and attributes.
 */
class SecondaryLogReporter : LogReporter {

    override fun report(
        priority: Int,
        tag: String,
        message: String?,
        throwable: Throwable?,
        attributes: Map<String, Any?>,
    ) {
        if (throwable != null || message == null || priority < Log.WARN) return
        val properties = buildMap<String, Any> {
            put("tag", tag)
            attributes.forEach { (key, value) -> if (value != null) put(key, value) }
        }
        val severity = if (priority >= Log.ERROR) Severity.ERROR else Severity.WARNING
        Embrace.getInstance().logMessage(message, severity, properties)
    }
}
