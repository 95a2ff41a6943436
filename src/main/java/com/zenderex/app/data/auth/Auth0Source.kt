package com.zenderex.app.data.auth

import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.SecureCredentialsManager
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The web sign-in's credentials (Auth0): its authentication client, the store that keeps the
 * credentials it issues, the address the sign-in returns to ([redirectUrl]) and the dispatcher its
 * requests run on.
 */
class Auth0Source(
    private val authenticationClient: AuthenticationAPIClient,
    private val credentialsManager: SecureCredentialsManager,
    private val redirectUrl: String,
    private val backgroundDispatcher: CoroutineDispatcher,
)
