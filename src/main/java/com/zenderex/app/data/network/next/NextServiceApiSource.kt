package com.zenderex.app.data.network.next

import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.domain.errors.EmptyTokenError
import java.io.IOException
import java.util.concurrent.CancellationException
import logging.ErrorReporter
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

    /**
     * Runs one service call and maps its failure as the API sources do: a missing token is
     * reported and cancels the call; an HTTP error goes to [statusResponseExceptionHandler] first
     * and to the client's parser when that returns null; an I/O error becomes a
     * [NetworkException]; anything else is rethrown unchanged.
     */
    protected suspend fun <T> executeCall(
        statusResponseExceptionHandler: (HttpException) -> Throwable? = ErrorHandlers.defaultMapper,
        call: suspend () -> T,
    ): T {
        try {
            return call()
        } catch (e: EmptyTokenError) {
            ErrorReporter.report(e)
            throw CancellationException()
        } catch (e: Throwable) {
            throw when (e) {
                is LoggingUrlException -> mapException(e, statusResponseExceptionHandler)
                is HttpException -> {
                    HttpHelper.report(e)
                    statusResponseExceptionHandler(e) ?: apiClient.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message.orEmpty())
                else -> e
            }
        }
    }
}
