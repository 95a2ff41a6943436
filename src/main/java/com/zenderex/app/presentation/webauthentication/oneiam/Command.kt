package com.zenderex.app.presentation.webauthentication.oneiam

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import com.zenderex.app.domain.settings.ApiEnvironment
import com.zenderex.app.domain.user.Credentials
import com.zenderex.app.presentation.webauthentication.Auth0WebParameters
import com.zenderex.app.presentation.webauthentication.SignupFlow
import com.zenderex.app.presentation.webauthentication.WebAuth0Mode
import com.zenderex.app.presentation.webauthentication.WebAuthenticationException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.RedirectUriReceiverActivity
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import net.openid.appauth.connectivity.ConnectionBuilder

/**
 * The OneIAM (OpenID Connect) sign-in of one environment, through AppAuth: the authorization
 * request with its code exchange, and the end of the session.
 *
 * The provider lives at [domain] under `/oneiam/connect/` (authorize, token, endsession), the
 * same place as the revocation endpoint the authentication repository calls. [acrTenant] is sent
 * as `acr_values`, and the app's own parameters ([Auth0WebParameters]) travel as JSON in the
 * `app_params` parameter.
 *
 * When [domain] is the local server (the development environment: the stub server on the
 * loopback address, plain http), no browser takes part: the authorization request is sent to the
 * stub server directly, and the redirect it answers with is handed to AppAuth's own redirect
 * receiver, so the result comes back to the app's handler as it would from a browser. The end of
 * a session on the local server needs no request: the logout redirect is handed over at once.
 */
class Command(
    private val context: Context,
    private val acrTenant: String,
    private val clientId: String,
    private val domain: String,
    private val redirectUrl: String,
    private val gson: Gson,
) : LogoutManager {

    private val isLocalServer: Boolean = domain.substringBefore(':') == ApiEnvironment.LOCAL_SERVER_HOST

    private val issuer: String = (if (isLocalServer) "http" else "https") + "://" + domain

    private val serviceConfiguration = AuthorizationServiceConfiguration(
        Uri.parse("$issuer/oneiam/connect/authorize"),
        Uri.parse("$issuer/oneiam/connect/token"),
        null,
        Uri.parse("$issuer/oneiam/connect/endsession"),
    )

    /**
     * AppAuth talks https only by default; the local server is plain http.
     */
    private val localConnectionBuilder = ConnectionBuilder { uri ->
        (URL(uri.toString()).openConnection() as HttpURLConnection).apply {
            connectTimeout = CONNECTION_TIMEOUT_MS
            readTimeout = CONNECTION_TIMEOUT_MS
            instanceFollowRedirects = false
        }
    }

    private val authorizationService by lazy {
        val configuration = AppAuthConfiguration.Builder().apply {
            if (isLocalServer) setConnectionBuilder(localConnectionBuilder)
        }.build()
        AuthorizationService(context.applicationContext, configuration)
    }

    // The callbacks of the sign-in in progress, and of the sign-out waiting for the logout redirect.
    private var onSignUpSuccess: ((Credentials) -> Unit)? = null
    private var onAuthorizationFailure: ((Exception) -> Unit)? = null
    private var onLogoutFinished: (() -> Unit)? = null

    /**
     * Starts the sign-in (or sign-up, as [authMode] says) from [activity]; its result arrives in
     * the activity's onActivityResult under [AUTHORIZATION_REQUEST_CODE] and goes to
     * [handleResult]. [language] is the language tag the provider's pages use, [reference] the
     * site the user signs in to.
     */
    suspend fun authorize(
        activity: Activity,
        language: String,
        reference: String,
        authMode: WebAuth0Mode,
        signupFlow: SignupFlow,
        onSignUpSuccess: (Credentials) -> Unit,
        onAuthorizationFailure: (Exception) -> Unit,
    ) {
        this.onSignUpSuccess = onSignUpSuccess
        this.onAuthorizationFailure = onAuthorizationFailure

        val parameters = Auth0WebParameters(
            languageTag = language,
            sourceSiteId = reference,
            mode = authMode.value,
            signUpFlow = signupFlow.value,
            isOneIAM = true,
        )
        val request = AuthorizationRequest.Builder(
            serviceConfiguration,
            clientId,
            ResponseTypeValues.CODE,
            Uri.parse(redirectUrl),
        )
            .setScopes(SCOPES)
            .setUiLocales(language)
            .setAdditionalParameters(
                mapOf(
                    ACR_VALUES_PARAMETER to acrTenant,
                    APP_PARAMETERS_PARAMETER to gson.toJson(parameters),
                )
            )
            .build()

        val intent = try {
            if (isLocalServer) {
                AuthorizationManagementActivity.createStartForResultIntent(
                    activity,
                    request,
                    localRedirectIntent(request.toUri()),
                )
            } else {
                authorizationService.getAuthorizationRequestIntent(request)
            }
        } catch (exception: Exception) {
            // No browser, or the local server did not answer with a redirect.
            Logger.logError("OneIAM: could not start the authorization", exception)
            onAuthorizationFailure(exception)
            return
        }
        activity.startActivityForResult(intent, AUTHORIZATION_REQUEST_CODE)
    }

    /**
     * Takes the result of the authorization started by [authorize]: exchanges the code for tokens
     * and reports the credentials, or reports the failure (a cancelled sign-in included).
     */
    suspend fun handleResult(data: Intent) {
        val response = AuthorizationResponse.fromIntent(data)
        val exception = AuthorizationException.fromIntent(data)
        if (response == null) {
            reportFailure(exception ?: WebAuthenticationException("OneIAM: no authorization response."))
            return
        }
        try {
            val tokenResponse = exchangeCode(response)
            onSignUpSuccess?.invoke(Credentials(response, tokenResponse, null))
        } catch (authorizationException: AuthorizationException) {
            reportFailure(authorizationException)
        }
    }

    /**
     * Ends the provider's session of [authState] and calls [callback] once the logout redirect
     * has come back ([onLogoutCompleted]). Without a signed-in state there is no session to end,
     * and [callback] runs at once.
     */
    fun endSession(activity: Activity, authState: AuthState?, callback: () -> Unit) {
        if (authState == null || !authState.isAuthorized) {
            callback()
            return
        }
        onLogoutFinished = callback

        val request = EndSessionRequest.Builder(serviceConfiguration)
            .setIdTokenHint(authState.idToken)
            .setPostLogoutRedirectUri(Uri.parse(redirectUrl))
            .build()
        // The logout activity takes both outcomes: a logout counts as completed either way.
        val logoutIntent = PendingIntent.getActivity(
            activity,
            LOGOUT_REQUEST_CODE,
            Intent(activity, OneIAMLogoutActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        if (isLocalServer) {
            val redirect = Uri.parse(redirectUrl).buildUpon()
                .appendQueryParameter(STATE_PARAMETER, request.state)
                .build()
            activity.startActivity(
                AuthorizationManagementActivity.createStartIntent(
                    activity,
                    request,
                    Intent(activity, RedirectUriReceiverActivity::class.java).setData(redirect),
                    logoutIntent,
                    logoutIntent,
                )
            )
        } else {
            authorizationService.performEndSessionRequest(request, logoutIntent, logoutIntent)
        }
    }

    override fun onLogoutCompleted() {
        val callback = onLogoutFinished
        onLogoutFinished = null
        callback?.invoke()
    }

    private fun reportFailure(exception: Exception) {
        Logger.logError("OneIAM: authorization failed", exception)
        onAuthorizationFailure?.invoke(exception)
    }

    private suspend fun exchangeCode(response: AuthorizationResponse): TokenResponse =
        suspendCancellableCoroutine { continuation ->
            authorizationService.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, exception ->
                when {
                    tokenResponse != null -> continuation.resume(tokenResponse)
                    else -> continuation.resumeWithException(
                        exception ?: AuthorizationException.GeneralErrors.SERVER_ERROR
                    )
                }
            }
        }

    /**
     * Sends the authorization request to the local server and turns the redirect it answers with
     * into the intent a browser would have sent to AppAuth's redirect receiver.
     */
    private suspend fun localRedirectIntent(requestUri: Uri): Intent = withContext(Dispatchers.IO) {
        val connection = localConnectionBuilder.openConnection(requestUri)
        try {
            val status = connection.responseCode
            val location = connection.getHeaderField("Location")
            if (status !in 300..399 || location == null) {
                throw IOException("OneIAM: the local server answered $status instead of a redirect")
            }
            Intent(context, RedirectUriReceiverActivity::class.java).setData(Uri.parse(location))
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        /**
         * The request code the authorization result comes back under; the web authentication
         * screen waits for it.
         */
        const val AUTHORIZATION_REQUEST_CODE = 1001

        private const val LOGOUT_REQUEST_CODE = 1002
        private const val CONNECTION_TIMEOUT_MS = 15_000
        private const val ACR_VALUES_PARAMETER = "acr_values"
        private const val APP_PARAMETERS_PARAMETER = "app_params"
        private const val STATE_PARAMETER = "state"
        private val SCOPES = listOf("openid", "profile", "email", "offline_access")
    }
}
