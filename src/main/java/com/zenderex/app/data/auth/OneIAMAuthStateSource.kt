/*
 * Persists an AppAuth AuthState as one JSON string in DataStore and hands out access tokens from
 * it. Reads go through getCurrent, which turns a missing or malformed value into an empty
 * AuthState, and writes go through replace, which serializes the whole state back.
 * getValidAccessToken holds the mutex while it refreshes, so refreshes run one at a time and a
 * refreshed state is stored before the next locked caller reads it. The two update methods read
 * the stored state, apply an authorization or token response to it, and write the result back.
 */
package com.zenderex.app.data.auth

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Logger
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse
import org.json.JSONException

/**
 * Owns persisted OneIAM (AppAuth / OpenID Connect) credential state stored in DataStore.
 */
class OneIAMAuthStateSource(
    private val context: Context,
    private val backgroundCoroutineDispatcher: CoroutineDispatcher,
) {
    /**
     * Guards getValidAccessToken and hasValidApiToken so that neither runs while the other is in
     * progress.
     */
    private val mutex = Mutex()

    /**
     * Created only on the first token request, not when this source is constructed.
     */
    private val authorizationService by lazy { AuthorizationService(context) }

    /** Reads the latest [AuthState] from DataStore, returning a default empty state when absent or unreadable. */
    suspend fun getCurrent(): AuthState =
        withContext(backgroundCoroutineDispatcher) {
            // first() takes a single snapshot of the preferences rather than observing later
            // changes.
            context.dataStore.data.map { prefs ->
                prefs[AUTH_STATE_KEY]?.let { stored ->
                    try {
                        AuthState.jsonDeserialize(stored)
                    } catch (e: JSONException) {
                        Logger.i("OneIAM: Failed to deserialize stored auth state - discarding", e)
                        // A corrupt stored value is treated like no value, so the caller sees an
                        // unauthorized state instead of an exception.
                        AuthState()
                    }
                } ?: AuthState()
            }.first()
        }

    /**
     * Refreshes tokens as needed and returns the current access token under a mutex lock.
     * The refreshed state is persisted when a token was obtained.
     */
    suspend fun getValidAccessToken(): String? =
        withContext(backgroundCoroutineDispatcher) {
            // Holding the lock across read, refresh and persist keeps two callers from refreshing
            // with the same state at once.
            mutex.withLock {
                val authState = getCurrent()
                val accessToken =
                    suspendCancellableCoroutine<String?> { continuation ->
                        authState.performActionWithFreshTokens(authorizationService) { accessToken, _, ex ->
                            when {
                                ex != null -> {
                                    Logger.i(ex.message ?: "OneIAM: refreshing token error", ex.cause)
                                    // Any refresh failure is reported to the caller as a null
                                    // token.
                                    continuation.resume(null, null)
                                }
                                else -> continuation.resume(accessToken, null)
                            }
                        }
                    }
                // performActionWithFreshTokens may have updated authState in place with new
                // tokens, so it is saved only after a successful call.
                if (accessToken != null) {
                    withContext(backgroundCoroutineDispatcher) {
                        replace(authState)
                    }
                }
                accessToken
            }
        }

    suspend fun hasValidApiToken(): Boolean =
        withContext(backgroundCoroutineDispatcher) {
            // This only checks that an access token is present, not whether it has expired.
            mutex.withLock { getCurrent().accessToken != null }
        }

    suspend fun replace(authState: AuthState): AuthState =
        withContext(backgroundCoroutineDispatcher) {
            context.dataStore.edit { pref ->
                pref[AUTH_STATE_KEY] = authState.jsonSerializeString()
            }
            authState
        }

    suspend fun updateAfterAuthorization(
        authResponse: AuthorizationResponse?,
        ex: AuthorizationException?,
    ): AuthState {
        // Applies the response on top of the stored state rather than a fresh one, so earlier
        // configuration is kept.
        val newState = getCurrent()
        newState.update(authResponse, ex)
        return replace(newState)
    }

    suspend fun updateAfterTokenResponse(
        tokenResponse: TokenResponse?,
        ex: AuthorizationException?,
    ): AuthState {
        val newState = getCurrent()
        newState.update(tokenResponse, ex)
        return replace(newState)
    }

    /** Wipes stored credentials from DataStore. */
    suspend fun clearStoredCredentials(): Preferences =
        withContext(backgroundCoroutineDispatcher) {
            // After removal, getCurrent returns a new empty AuthState.
            context.dataStore.edit { pref ->
                pref.remove(AUTH_STATE_KEY)
            }
        }

    companion object {
        private val AUTH_STATE_KEY = stringPreferencesKey("oneiam_auth_state")
    }
}
