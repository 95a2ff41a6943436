package com.zenderex.app.domain.user

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse

/**
 * What a sign-in brings back from the identity provider: the authorization response, the token
 * response that followed it, and the error of either step, if any.
 */
data class Credentials(
    val authorizationResponse: AuthorizationResponse?,
    val tokenResponse: TokenResponse?,
    val authorizationException: AuthorizationException?,
)
