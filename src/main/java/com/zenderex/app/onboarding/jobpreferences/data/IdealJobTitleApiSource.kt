/*
 * Calls IdealJobTitleService to create or delete an ideal job title, passing a bearer token from
 * the FxApiSource base and the stored apiKey. Failures come back through the caller's
 * Raise<FxError> instead of as thrown exceptions. Both methods share the same nested try: the
 * inner one turns EmptyTokenError into cancellation, and the outer one sorts the remaining errors
 * into FxHttpError, FxNetworkError or FxMessageError.
 */
package com.zenderex.app.onboarding.jobpreferences.data

import arrow.core.raise.Raise
import com.zenderex.app.data.network.fx.FxApiSource
import com.zenderex.app.data.network.fx.FxError
import com.zenderex.app.data.network.fx.FxHttpError
import com.zenderex.app.data.network.fx.FxMessageError
import com.zenderex.app.data.network.fx.FxNetworkError
import com.zenderex.app.data.network.next.HttpHelper
import com.zenderex.app.data.network.next.NextDependencies
import com.zenderex.app.data.network.next.idealjob.request.CreateIdealJobTitleBody
import com.zenderex.app.data.network.next.idealjob.response.IdealJobTitleDto
import com.zenderex.app.domain.errors.EmptyTokenError

import arrow.core.nonFatalOrThrow

import java.io.IOException
import java.util.concurrent.CancellationException

import retrofit2.HttpException

import service.IdealJobTitleService

class IdealJobTitleApiSource(
    private val apiKey: String,
    private val idealJobTitleService: IdealJobTitleService,
    nextDependencies: NextDependencies,
) : FxApiSource(nextDependencies) {

    suspend fun createIdealJobTitle(
        raise: Raise<FxError>,
        title: String
    ): IdealJobTitleDto =
        try {
            // The inner try is needed so that EmptyTokenError becomes a CancellationException
            // before the outer catch sees it.
            try {
                val body = CreateIdealJobTitleBody(title)
                idealJobTitleService.create(
                    authorization = token(),
                    apiKey = apiKey,
                    body = body
                )
            } catch (e: EmptyTokenError) {
                // A missing token cancels the call instead of raising an error
                throw CancellationException()
            }
        } catch (e: Throwable) {
            // Arrow's nonFatalOrThrow rethrows fatal errors, including CancellationException, so a
            // missing token or coroutine cancellation propagates instead of being raised as
            // FxMessageError.
            when (val error = e.nonFatalOrThrow()) {
                is HttpException -> {
                    HttpHelper.report(error)
                    // Raise.raise exits by throwing, so this branch never returns a value; the
                    // HTTP status code and the request URL go into the error.
                    raise.raise(FxHttpError(error.code(), client.extractUrl(error)))
                }
                is IOException -> raise.raise(FxNetworkError(error))
                else -> raise.raise(FxMessageError(error.message))
            }
        }

    suspend fun deleteIdealJobTitle(raise: Raise<FxError>, id: String) {
        try {
            try {
                idealJobTitleService.delete(
                    authorization = token(),
                    id = id,
                    apiKey = apiKey
                )
            } catch (e: EmptyTokenError) {
                // A missing token cancels the call instead of raising an error
                throw CancellationException()
            }
        } catch (e: Throwable) {
            // Sorts errors the same way as createIdealJobTitle, so a successful delete simply
            // returns Unit.
            when (val error = e.nonFatalOrThrow()) {
                is HttpException -> {
                    HttpHelper.report(error)
                    raise.raise(FxHttpError(error.code(), client.extractUrl(error)))
                }
                is IOException -> raise.raise(FxNetworkError(error))
                else -> raise.raise(FxMessageError(error.message))
            }
        }
    }
}
