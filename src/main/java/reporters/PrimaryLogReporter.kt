package reporters

import android.util.Log
import io.embrace.android.embracesdk.Embrace
import io.embrace.android.embracesdk.Severity
import io.embrace.android.embracesdk.logException
import logging.LogReporter

/**
 * Release builds: exceptions logged as warnings or errors are recorded on the monitoring session
 * as handled exceptions, with the log's tag, message and attributes.
 */
class PrimaryLogReporter : LogReporter {

    override fun report(
        priority: Int,
        tag: String,
        message: String?,
        throwable: Throwable?,
        attributes: Map<String, Any?>,
    ) {
        if (throwable == null || priority < Log.WARN) return
        val properties = buildMap<String, Any> {
            put("tag", tag)
            message?.let { put("message", it) }
            attributes.forEach { (key, value) -> if (value != null) put(key, value) }
        }
        val severity = if (priority >= Log.ERROR) Severity.ERROR else Severity.WARNING
        Embrace.getInstance().logException(throwable, severity, properties)
    }
}
