// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry
// here serves. It keeps the in-app defaults (an XML resource in Remote Config's defaults format)
// and answers every key from them: there is no Remote Config backend to fetch from, so a fetch
// activates nothing new. Only the members the app calls are here.
package com.google.firebase.remoteconfig

import android.app.Application
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig internal constructor(private val context: Context?) {

    private val defaults = mutableMapOf<String, String>()

    @Volatile
    private var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Reads the defaults from an XML resource: `<defaultsMap><entry><key/><value/></entry>...`. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val ctx = context ?: return Tasks.forResult(null)
        val parsed = mutableMapOf<String, String>()
        ctx.resources.getXml(resourceId).use { parser ->
            var key: String? = null
            var value: String? = null
            var tag: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text.trim()
                        "value" -> value = parser.text.trim()
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry" && key != null) parsed[key!!] = value.orEmpty()
                        if (parser.name == "entry") { key = null; value = null }
                        tag = null
                    }
                }
                event = parser.next()
            }
        }
        synchronized(defaults) { defaults.putAll(parsed) }
        return Tasks.forResult(null)
    }

    /** No backend: nothing new is fetched, so nothing is activated (false). */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = synchronized(defaults) { defaults[key] } ?: DEFAULT_VALUE_FOR_STRING

    fun getBoolean(key: String): Boolean =
        when (getString(key).lowercase()) {
            "1", "true", "t", "yes", "y", "on" -> true
            else -> DEFAULT_VALUE_FOR_BOOLEAN
        }

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_BOOLEAN = false

        private val sharedInstance: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig(currentApplication()) }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = sharedInstance

        // The real library reads the app's context from FirebaseApp; the app here has no Firebase
        // options, so the running Application is looked up instead.
        private fun currentApplication(): Context? = try {
            Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as? Application
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        var minimumFetchIntervalInSeconds: Long = DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply { minimumFetchIntervalInSeconds = seconds }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }

    private companion object {
        const val DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12L * 60 * 60
    }
}

/** `Firebase.remoteConfig` of firebase-config's Kotlin extensions. */
val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()

/** `remoteConfigSettings { ... }` of firebase-config's Kotlin extensions. */
fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
