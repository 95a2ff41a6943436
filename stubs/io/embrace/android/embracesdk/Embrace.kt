// Stand-in for the Embrace Android SDK's entry point, io.embrace.android.embracesdk.Embrace
// (io.embrace:embrace-android-sdk, not served by the registries here). Embrace records sessions
// with the user's identifier and session properties and uploads them; this stand-in keeps them in
// memory for the running process and writes each change to the log.
package io.embrace.android.embracesdk

import android.content.Context
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

class Embrace private constructor() {

    @Volatile
    private var started = false

    @Volatile
    private var userIdentifier: String? = null

    private val sessionProperties = ConcurrentHashMap<String, String>()

    val isStarted: Boolean
        get() = started

    fun start(context: Context) {
        started = true
        Log.i(TAG, "Embrace started for ${context.packageName}")
    }

    fun setUserIdentifier(userId: String?) {
        userIdentifier = userId
        Log.d(TAG, "User identifier set: $userId")
    }

    fun clearUserIdentifier() {
        userIdentifier = null
        Log.d(TAG, "User identifier cleared")
    }

    fun getUserIdentifier(): String? = userIdentifier

    /**
     * Annotates the session with [key] = [value]; returns false when the key is blank.
     */
    fun addSessionProperty(key: String, value: String, permanent: Boolean): Boolean {
        if (key.isBlank()) return false
        sessionProperties[key] = value
        Log.d(TAG, "Session property $key = $value (permanent: $permanent)")
        return true
    }

    fun removeSessionProperty(key: String): Boolean = sessionProperties.remove(key) != null

    fun getSessionProperties(): Map<String, String> = HashMap(sessionProperties)

    companion object {

        private const val TAG = "Embrace"

        private val instance = Embrace()

        @JvmStatic
        fun getInstance(): Embrace = instance
    }
}
