/*
 * Logs a Retrofit HttpException to the error reporter along with its URL, status code and message,
 * and never rethrows. Status codes 400, 401, 403, 404 and 500 are wrapped in a private throwable
 * whose message names the status and whose cause is the original exception. Any other code is
 * logged with the HttpException itself.
 */
package com.zenderex.app.data.network.next

import logging.Logger
import retrofit2.HttpException

object HttpHelper {

    fun report(exception: HttpException) {
        // This is null when the exception carries no response, and the details map then records
        // "Unknown URL".
        val urlString = extractUrl(exception)

        val details = mapOf(
            "url" to (urlString ?: "Unknown URL"),
            "code" to exception.code(),
            "message" to exception.message(),
        )

        // For example, a 401 is logged as UnauthorizedException with the message "401
        // Unauthorized", while a 502 falls through to else and is logged unchanged.
        when (exception.code()) {
            400 -> Logger.ErrorReporter.logError("Http Error", BadRequestException(exception), details)
            401 -> Logger.ErrorReporter.logError("Http Error", UnauthorizedException(exception), details)
            403 -> Logger.ErrorReporter.logError("Http Error", ForbiddenException(exception), details)
            404 -> Logger.ErrorReporter.logError("Http Error", NotFoundException(exception), details)
            500 -> Logger.ErrorReporter.logError("Http Error", InternalServerErrorException(exception), details)
            else -> {
                Logger.ErrorReporter.logError("Http Error", exception, details)
            }
        }
    }

    // Request URL with the "apikey" query parameter taken out
    private fun extractUrl(e: HttpException): String? {
        // Every step is null-safe, so a missing response gives null instead of throwing; all
        // apikey values are removed and other query parameters are kept.
        return e.response()
            ?.raw()
            ?.request
            ?.url
            ?.newBuilder()
            ?.removeAllQueryParameters("apikey")
            ?.build()
            ?.toString()
    }

    /**
     * These wrappers are only built inside report and passed to logError; nothing here throws
     * them.
     */
    private class BadRequestException(
        cause: Throwable,
    ) : Throwable("400 Bad Request", cause)

    private class UnauthorizedException(
        cause: Throwable,
    ) : Throwable("401 Unauthorized", cause)

    private class ForbiddenException(
        cause: Throwable,
    ) : Throwable("403 Forbidden", cause)

    private class NotFoundException(
        cause: Throwable,
    ) : Throwable("404 Not Found", cause)

    private class InternalServerErrorException(
        cause: Throwable,
    ) : Throwable("500 Internal Server Error", cause)
}
