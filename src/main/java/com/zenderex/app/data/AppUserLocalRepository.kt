/*
 * Wraps three local sources, shared preferences, Firebase messaging and the OneIAM auth state,
 * behind suspend calls that each delegate to one source. Stored strings are written to and read
 * from preferences. Messaging ids come from the Firebase source. Token checks and credential
 * updates go to the auth state source.
 */
package com.zenderex.app.data

import com.zenderex.app.data.auth.OneIAMAuthStateSource
import com.zenderex.app.data.messaging.FirebaseMessagingSource
import com.zenderex.app.data.preferences.SharedPreferencesSource
import com.zenderex.app.domain.errors.MissingTokenError
import com.zenderex.app.domain.user.Credentials

class AppUserLocalRepository(
    private val sharedPreferencesSource: SharedPreferencesSource,
    private val firebaseMessagingSource: FirebaseMessagingSource,
    private val oneIAMAuthStateSource: OneIAMAuthStateSource,
) {
    suspend fun clearPreferences() {
        sharedPreferencesSource.clearUserPrefs()
    }

    suspend fun clearMessagingSession() {
        firebaseMessagingSource.deleteFirebaseInstanceId()
    }

    /**
     * Throws MissingTokenError when the auth state source yields null, so callers get either a
     * non-null string or an exception.
     */
    suspend fun getApiToken(): String {
        return oneIAMAuthStateSource.getValidAccessToken() ?: throw MissingTokenError()
    }

    suspend fun getSavedProfile(): String? {
        return sharedPreferencesSource.getAppInstanceId()
    }

    suspend fun getSavedLocale(): String? {
        return sharedPreferencesSource.getAppInstanceIdProfileId()
    }

    suspend fun getMessagingToken(): String? {
        return firebaseMessagingSource.getFirebaseInstanceId()
    }

    suspend fun getMessagingSettings(): String? {
        return firebaseMessagingSource.getMessagingToken()
    }

    suspend fun getAuthState(): Boolean {
        return oneIAMAuthStateSource.hasValidApiToken()
    }

    /**
     * The authorization result is applied before the token response, and both calls pass the same
     * authorizationException.
     */
    suspend fun saveCredentials(credentials: Credentials) {
        val auth = credentials.authorizationResponse
        val exception = credentials.authorizationException
        oneIAMAuthStateSource.updateAfterAuthorization(auth, exception)
        oneIAMAuthStateSource.updateAfterTokenResponse(credentials.tokenResponse, credentials.authorizationException)
    }

    /**
     * A null token writes nothing, so preferences are left untouched; saveRefreshToken below
     * follows the same rule.
     */
    suspend fun saveApiToken(token: String?) {
        token?.let { sharedPreferencesSource.setAppInstanceId(it) }
    }

    suspend fun saveRefreshToken(token: String?) {
        token?.let { sharedPreferencesSource.setAppInstanceIdProfileId(it) }
    }
}
