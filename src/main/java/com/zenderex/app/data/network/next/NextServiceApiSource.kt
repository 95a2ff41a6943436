package com.zenderex.app.data.network.next

import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.domain.errors.EmptyTokenError
import java.io.IOException
import retrofit2.HttpException

abstract class NextServiceApiSource(
    dependencies: NextDependencies,
) {
    private val apiClient = dependencies.apiClient
    private val authTokenUseCase = dependencies.authTokenUseCase

    protected fun bearer(token: String): String = "Bearer $token"

    protected val client: ApiClient
        get() = apiClient

    protected suspend fun token(): String {
        val token = authTokenUseCase.execute()

        if (token.isEmpty()) {
            throw EmptyTokenError()
        }

        return bearer(token)
    }

    /**
     * Unwraps the logged exception. The caller's mapper handles HTTP errors first, and the
     * client's parser is used only when that mapper returns null.
     */
    protected fun mapException(
        exception: LoggingUrlException,
        mapHttpException: (HttpException) -> Throwable?,
    ): Throwable {
        return when (val actual = exception.actualException) {
            is HttpException -> {
                mapHttpException(actual) ?: apiClient.parseHttpException(actual)
            }

            is IOException -> {
                // A null IOException message becomes an empty string.
                NetworkException(actual.message.orEmpty())
            }

            else -> {
                // Other failures are returned unchanged.
                actual
            }
        }
    }
}
