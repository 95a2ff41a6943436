// Stand-in for the Embrace Android SDK's log calls (io.embrace:embrace-android-sdk, not served by
// the registries here): breadcrumbs, messages and handled exceptions recorded on the session.
// Like the entry point's stand-in, it keeps nothing beyond the process and writes each one to the
// log.
package io.embrace.android.embracesdk

import android.util.Log

/** How severe a logged message or exception is. */
enum class Severity { INFO, WARNING, ERROR }

private const val TAG = "Embrace"

/** Adds a breadcrumb (a line of the session's trail). */
fun Embrace.addBreadcrumb(message: String) {
    Log.d(TAG, "Breadcrumb: $message")
}

/** Records a message on the session. */
fun Embrace.logMessage(message: String, severity: Severity, properties: Map<String, Any>? = null) {
    Log.println(severity.toPriority(), TAG, "$message ${properties.orEmpty()}".trim())
}

/** Records a handled exception on the session. */
fun Embrace.logException(throwable: Throwable, severity: Severity, properties: Map<String, Any>? = null) {
    Log.println(severity.toPriority(), TAG, "${properties.orEmpty()}\n${Log.getStackTraceString(throwable)}".trim())
}

private fun Severity.toPriority(): Int = when (this) {
    Severity.INFO -> Log.INFO
    Severity.WARNING -> Log.WARN
    Severity.ERROR -> Log.ERROR
}
