package com.zenderex.app.data.network.sset

import com.zenderex.app.domain.authentication.AuthTokenUseCase
import com.zenderex.app.domain.errors.EmptyTokenError

/**
 * The Authorization header of the tracking calls: the signed-in user's token.
 */
class SsetHeaderProvider(
    private val authTokenUseCase: AuthTokenUseCase,
) {

    /**
     * Throws [EmptyTokenError] when there is no token to send.
     */
    suspend fun provideToken(): String {
        val token = authTokenUseCase.execute()
        if (token.isEmpty()) {
            throw EmptyTokenError()
        }
        return "Bearer $token"
    }
}
