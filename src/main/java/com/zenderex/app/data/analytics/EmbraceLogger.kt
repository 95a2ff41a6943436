package com.zenderex.app.data.analytics

import android.app.Application
import io.embrace.android.embracesdk.Embrace

/**
 * The app's link to Embrace (sessions and crashes): started with the application, it annotates the
 * sessions with the signed-in user's properties and drops them when the user signs out.
 */
class EmbraceLogger {

    private val embrace: Embrace
        get() = Embrace.getInstance()

    /**
     * The property names set for the current user, so that [clearUser] removes exactly those.
     */
    private val userPropertyNames = mutableSetOf<String>()

    fun start(application: Application) {
        embrace.start(application)
    }

    /**
     * Annotates the sessions from now on with [properties], each kept across sessions until
     * [clearUser].
     */
    @Synchronized
    fun setProperties(properties: Map<String, String>) {
        properties.forEach { (name, value) ->
            if (embrace.addSessionProperty(name, value, true)) {
                userPropertyNames += name
            }
        }
    }

    @Synchronized
    fun clearUser() {
        embrace.clearUserIdentifier()
        userPropertyNames.forEach { embrace.removeSessionProperty(it) }
        userPropertyNames.clear()
    }
}
