/*
 * Wraps one private Android preferences file with suspend getters and setters that each switch to
 * the injected background dispatcher. Number and boolean getters check for the key first, so a
 * missing entry comes back as null instead of a default. Writes go through an editor and apply(),
 * which updates in-memory values at once and saves to disk later. getBooleanFlow streams the
 * current boolean, then each later change to that key.
 */
package com.zenderex.app.data.preferences

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext
import logging.Logger

class SharedPreferences(
    context: Context,
    private val backgroundDispatcher: CoroutineDispatcher,
) {
    /**
     * All methods read and write this single file, so clear() empties every key in it, not only
     * the keys set through this class.
     */
    private val prefs: android.content.SharedPreferences = context.getSharedPreferences(
        "jobr",
        Context.MODE_PRIVATE,
    )

    private suspend fun containsKey(key: String): Boolean = withContext(backgroundDispatcher) {
        prefs.contains(key)
    }

    private suspend fun remove(key: String) = withContext(backgroundDispatcher) {
        prefs.edit().remove(key).apply()
    }

    suspend fun clear() = withContext(backgroundDispatcher) {
        prefs.edit().clear().apply()
    }

    suspend fun getBoolean(key: String): Boolean? = withContext(backgroundDispatcher) {
        // The contains check is what tells a stored false apart from a missing key; the false
        // default is used only if the key vanishes between the two reads.
        if (containsKey(key)) prefs.getBoolean(key, false) else null
    }

    /**
     * Unlike getBoolean, a missing key emits false here, so collectors cannot tell a missing key
     * from a stored false.
     */
    fun getBooleanFlow(key: String): Flow<Boolean> = callbackFlow {
        val onSendFailure: (Throwable?) -> Unit = {
            Logger.error("Unable to send event for shared preferences key: $key")
        }
        // Emit the current value before listening for changes
        trySendBlocking(prefs.getBoolean(key, false)).onFailure(onSendFailure)
        val listener = android.content.SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, changedKey ->
            if (changedKey == key) {
                trySendBlocking(sharedPreferences.getBoolean(changedKey, false)).onFailure(onSendFailure)
            }
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Keeps the flow open until the collector cancels, then unregisters the listener so it
        // stops receiving changes.
        awaitClose {
            prefs.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    suspend fun getFloat(key: String): Float? = withContext(backgroundDispatcher) {
        if (containsKey(key)) prefs.getFloat(key, -1f) else null
    }

    suspend fun getInt(key: String): Int? = withContext(backgroundDispatcher) {
        if (containsKey(key)) prefs.getInt(key, -1) else null
    }

    suspend fun getLong(key: String): Long? = withContext(backgroundDispatcher) {
        if (containsKey(key)) prefs.getLong(key, -1) else null
    }

    /**
     * No contains check is needed, because the null default already marks a missing key.
     */
    suspend fun getString(key: String): String? = withContext(backgroundDispatcher) {
        prefs.getString(key, null)
    }

    suspend fun putBoolean(key: String, value: Boolean) = withContext(backgroundDispatcher) {
        prefs.edit().putBoolean(key, value).apply()
    }

    suspend fun putFloat(key: String, value: Float?): Unit = withContext(backgroundDispatcher) {
        // A null value deletes the key, so a later getFloat returns null instead of a number.
        if (value == null) {
            remove(key)
        } else {
            prefs.edit().putFloat(key, value).apply()
        }
    }

    suspend fun putInt(key: String, value: Int) = withContext(backgroundDispatcher) {
        prefs.edit().putInt(key, value).apply()
    }

    suspend fun putLong(key: String, value: Long) = withContext(backgroundDispatcher) {
        prefs.edit().putLong(key, value).apply()
    }

    suspend fun putString(key: String, value: String) = withContext(backgroundDispatcher) {
        prefs.edit().putString(key, value).apply()
    }

    companion object
}
