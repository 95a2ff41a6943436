/*
 * Creates and deletes ideal job locations through IdealJobLocationService, sending the API key and
 * a bearer token from the FxApiSource base class. Both methods wrap the call in two try blocks.
 * The inner one turns an EmptyTokenError from token() into a CancellationException. The outer one
 * maps every other failure into an FxError through the caller's Raise, so the caller gets either a
 * result or a raised error rather than a thrown exception.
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
import com.zenderex.app.data.network.next.idealjob.request.CreateIdealJobLocationRequestBody
import com.zenderex.app.data.network.next.idealjob.response.IdealJobLocationDto
import com.zenderex.app.domain.errors.EmptyTokenError
import device.DeviceInfoSource
import idealjob.IdealJobLocationService
import retrofit2.HttpException
import arrow.core.nonFatalOrThrow
import java.io.IOException
import java.util.concurrent.CancellationException

class IdealJobLocationApiSource(
    private val apiKey: String,
    private val deviceInfoSource: DeviceInfoSource,
    private val idealJobLocationService: IdealJobLocationService,
    nextDependencies: NextDependencies
): FxApiSource(nextDependencies) {

    suspend fun createIdealJobLocation(
        raise: Raise<FxError>,
        countryCode: String,
        administrativeArea: String,
        locality: String,
    ): IdealJobLocationDto {
        return try {
            // The inner try runs first, so its CancellationException reaches the outer catch
            // already converted. There nonFatalOrThrow rethrows it instead of raising an
            // FxMessageError, and the coroutine is cancelled rather than shown an error.
            try {
                // The locality is the city's and the administrative area the region's place id.
                val body = CreateIdealJobLocationRequestBody(
                    countryCode = countryCode,
                    cityLocationId = locality,
                    regionLocationId = administrativeArea,
                )
                // The service's DTO becomes the value of both try expressions and is what the
                // method returns on success.
                idealJobLocationService.createIdealJobLocation(
                    apiKey = apiKey,
                    bearerToken = token(),
                    createIdealJobLocationRequestBody = body,
                )
            } catch (e: EmptyTokenError) {
                // A missing token is turned into a cancellation
                throw CancellationException()
            }
        } catch (e: Throwable) {
            // nonFatalOrThrow rethrows fatal throwables and cancellations, so only ordinary
            // failures reach the branches below. Each branch calls raise, which never returns
            // normally, so the catch block needs no fallback value.
            when (val error = e.nonFatalOrThrow()) {
                is HttpException -> {
                    HttpHelper.report(error)
                    // The HTTP failure is reported before it is raised, and the status code is
                    // kept. For example, a 404 becomes FxHttpError(404, url), with the URL taken
                    // from the failed request.
                    raise.raise(FxHttpError(error.code(), client.extractUrl(error)))
                }
                is IOException -> raise.raise(FxNetworkError(error))
                else -> raise.raise(FxMessageError(error.message))
            }
        }
    }

    /**
     * Returns Unit on success, passes the id to the service unchanged even when it is null, and
     * uses the same token and error mapping as createIdealJobLocation.
     */
    suspend fun deleteIdealJobLocation(raise: Raise<FxError>, idealJobLocationId: String?) {
        try {
            try {
                idealJobLocationService.deleteIdealJobLocation(
                    authToken = token(),
                    idealJobLocationId = idealJobLocationId,
                    apiKey = apiKey,
                )
            } catch (e: EmptyTokenError) {
                // A missing token is turned into a cancellation
                throw CancellationException()
            }
        } catch (e: Throwable) {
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
