/*
 * OkHttp interceptor that starts a sign-out when a response is HTTP 401 and the app is not in
 * guest mode. The response itself is still returned to the caller unchanged.
 */
package com.zenderex.app.data.network

import com.zenderex.app.domain.user.AppModeInteractor
import com.zenderex.app.util.LazySignOutHandler as TokenStore
import kotlinx.coroutines.runBlocking
import logging.Logger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.net.HttpURLConnection

class UnauthorizedInterceptor(
    private val lazySignOutHandlerProvider: TokenStore,
    private val appModeInteractor: AppModeInteractor,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        return chain.proceed(request).apply {
            if (shouldPerformSignOut(code)) {
                handleUnauthorized(request)
            }
        }
    }

    /**
     * Runs inside runBlocking, which blocks the calling network thread. Guest mode is checked only
     * for a 401, so a 403 returns false at once.
     */
    private fun shouldPerformSignOut(responseCode: Int) = runBlocking {
        when {
            responseCode != HttpURLConnection.HTTP_UNAUTHORIZED -> false
            else -> !appModeInteractor.isGuestMode()
        }
    }

    private fun handleUnauthorized(request: Request) {
        Logger.logInfo("401 error, signing out.", null)
        val url = request.url.toString()
        lazySignOutHandlerProvider.get().performSignOut(url)
    }

    companion object
}
