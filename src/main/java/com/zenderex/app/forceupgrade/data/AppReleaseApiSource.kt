/*
 * Fetches the release records for a channel and platform through the Retrofit service, sending the
 * API key, and turns failures into app errors. A missing token is logged and becomes a
 * cancellation. HTTP errors are reported, then mapped by ErrorHandlers or parsed by the client.
 * I/O errors become NetworkException, and any other error is rethrown unchanged.
 */
package com.zenderex.app.forceupgrade.data

import com.zenderex.app.data.network.LoggingUrlException
import com.zenderex.app.data.network.NetworkException
import com.zenderex.app.data.network.next.ErrorHandlers
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.NextServiceApiSource
import com.zenderex.app.domain.errors.EmptyTokenError
import java.io.IOException
import java.util.concurrent.CancellationException
import logging.Logger
import retrofit2.HttpException

internal class AppReleaseApiSource(
    dependencies: NextDependencies,
    private val apiKey: String,
    private val service: AppReleaseService,
) : NextServiceApiSource(dependencies) {
    suspend fun getAppReleaseInfo(channel: String, platform: String): List<AppReleaseDto> {
        // ErrorHandlers is used here as a function. A null result sends the HTTP error on to
        // client.parseHttpException.
        val errorMapper: (Throwable) -> Throwable? = ErrorHandlers
        try {
            return service.getAppReleaseInfo(channel, platform, apiKey)
        } catch (e: EmptyTokenError) {
            // A missing token cancels the call instead of reporting an error
            Logger.log(e)
            throw CancellationException()
        } catch (e: Throwable) {
            // LoggingUrlException is checked before the HTTP and I/O cases, so mapException
            // handles it first.
            throw when (e) {
                is LoggingUrlException -> mapException(e, errorMapper)
                is HttpException -> {
                    HttpHelper.report(e)
                    errorMapper(e) ?: client.parseHttpException(e)
                }
                is IOException -> NetworkException(e.message ?: "")
                else -> e
            }
        }
    }
}
