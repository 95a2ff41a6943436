/*
 * Base class for API sources: subclasses use the shared ApiClient through client and get an
 * authorization header value from token().
 */
package com.zenderex.app.data.network.fx

import com.zenderex.app.data.network.next.ApiClient
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.domain.errors.EmptyTokenError

abstract class FxApiSource(
    dependencies: NextDependencies,
) {
    private val authTokenUseCase = dependencies.authTokenUseCase
    private val apiClient = dependencies.apiClient

    private fun bearer(token: String): String = "Bearer $token"

    protected val client: ApiClient
        get() = apiClient

    /**
     * Throws EmptyTokenError when the use case returns an empty token; otherwise the token abc is
     * returned as "Bearer abc".
     */
    suspend fun token(): String {
        val token = authTokenUseCase.execute()

        if (token.isEmpty()) {
            throw EmptyTokenError()
        }

        return bearer(token)
    }
}
