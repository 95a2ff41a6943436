/*
 * Keeps the OneIAM sign-in state and revokes its refresh token. It reads and clears the stored
 * AuthState through the state source. Revocation sends the current refresh token, with clientId,
 * to a revocation URL built from domain through the web service.
 */
package com.zenderex.app.data.auth

import logging.Logger
import net.openid.appauth.AuthState

class AppAuthenticationRepository(
    private val clientId: String,
    private val domain: String,
    private val oneIAMAuthStateSource: OneIAMAuthStateSource,
    private val oneIAMAuthenticationWebService: OneIAMAuthenticationWebService,
) {
    suspend fun clearAuthState() {
        oneIAMAuthStateSource.clearStoredCredentials()
    }

    suspend fun getAuthState(): AuthState? = oneIAMAuthStateSource.getCurrent()

    /**
     * Sends nothing when no refresh token is stored.
     */
    suspend fun revokeRefreshToken() {
        try {
            oneIAMAuthStateSource.getCurrent().refreshToken?.let { refreshToken ->
                val revocationEndpoint = "https://$domain/oneiam/connect/revocation"
                oneIAMAuthenticationWebService.revokeToken(
                    revocationEndpoint = revocationEndpoint,
                    refreshToken = refreshToken,
                    clientId = clientId,
                )
            }
        } catch (ex: Exception) {
            // Any exception is logged and swallowed, so a failed revocation never reaches the
            // caller.
            Logger.logError("OneIAM: Error revoking refresh token", ex)
        }
    }
}
