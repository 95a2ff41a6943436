/*
 * Returns the stored API token; on MissingTokenError it logs the error, signs out users not in
 * guest mode, and returns an empty string rather than rethrowing. Any other exception from the
 * repository reaches the caller.
 */
package com.zenderex.app.domain.authentication

import com.zenderex.app.data.AppUserLocalRepository
import com.zenderex.app.domain.errors.MissingTokenError
import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.util.LazySignOutHandler as TokenStore
import logging.Logger

class AuthTokenUseCase(
    private val appUserLocalRepository: AppUserLocalRepository,
    private val lazySignOutHandlerProvider: TokenStore,
    private val appModeInteractor: AppModeInteractor,
) {
    suspend fun execute(): String {
        return try {
            appUserLocalRepository.getApiToken()
        } catch (e: MissingTokenError) {
            Logger.error(e)

            // Without a token the user is signed out unless the app mode says otherwise
            if (!appModeInteractor.isGuestMode()) {
                // get() runs only on this failure path, so the sign-out handler is fetched only
                // when a sign-out is needed.
                lazySignOutHandlerProvider.get().performSignOut("")
            }
            ""
        }
    }
}
